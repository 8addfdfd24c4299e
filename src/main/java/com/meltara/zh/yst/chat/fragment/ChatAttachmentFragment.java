/*
 * Hosts the chat attachment panel: a row of call buttons and a grid of attachment actions, all
 * reported to an AttachmentListener. createView finds the views and wires the click handlers; init
 * then applies the theme color and registers for panel open and close events, so init relies on
 * createView having run. A grid tap is passed first to an optional external listener, then the
 * panel closes and the matching listener call follows 500 ms later. setCallIsEnabled swaps the
 * grid between normal and disabled icon sets, and clean() releases views and listener on destroy.
 */
package com.meltara.zh.yst.chat.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.AttachmentGridAdapter;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.common.viewsupport.AttachmentPanel;

/**
 * Suppression covers the constructor taking a listener; a fragment recreated by the system goes
 * through the no-argument constructor, so the listener must then be set again through
 * setAttachmentListener.
 */
@SuppressLint("ValidFragment")
public class ChatAttachmentFragment extends BaseFragment implements AttachmentPanel.OnPanelListener {
    @SuppressWarnings("unused")
	private static final String TAG = ChatAttachmentFragment.class.getSimpleName();
    private AttachmentGridAdapter mAttachmentPanelAdater;
    private View mCallsPanelView;
    private GridView mAttachmentGridView;
    private int mGlobalThemeColor;
    private View mVideoCallBtn;
    private TextView mVideoCallTextView;
    private TextView mVoiceCallTextView;
    private TextView mFreeSmsTextView;
    private TextView mVoipCallTextView;
    private View mVoiceCallBtn;
    private View mVoipCallBtn;
    private View mFreeSMSBtn;
    /**
     * Public so hosts can drive the panel directly; it is null after clean().
     */
    public AttachmentPanel mPanel;

    private AttachmentListener mAttachmentListener;
    /**
     * Runs before the internal handling on each grid tap while the grid listener is installed,
     * whether or not an AttachmentListener is set.
     */
    private AdapterView.OnItemClickListener mExternalItemClickListener;

    /**
     * Uses the button found in createView, so it must not be called before the view exists.
     */
    public void setVoipVisible(boolean visible){
        if(visible){
            mVoipCallBtn.setVisibility(View.VISIBLE);
        }else{
            mVoipCallBtn.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Enabling restores only call buttons that are currently disabled. Disabling also removes the
	 * grid's item click listener and switches the grid to disabled icons, and enabling restores
	 * both.
	 */
	public void setCallIsEnabled(boolean enabled){
		if(enabled){
			if(!mVideoCallBtn.isEnabled()){
				mVideoCallBtn.setEnabled(true);
				mVideoCallTextView.setTextColor(getResources().getColor(R.color.white));
				mVideoCallTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.attachment_video_call, 0, 0);
			}
			if(!mVoiceCallBtn.isEnabled()){
				mVoiceCallBtn.setEnabled(true);
				mVoiceCallTextView.setTextColor(getResources().getColor(R.color.white));
				mVoiceCallTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.attachment_voice_call, 0, 0);
			}
			// Restores the same listener createView installs.
			mAttachmentGridView.setOnItemClickListener(mOnItemClickListener);
			if(mAttachmentPanelAdater != null) {
				mAttachmentPanelAdater.setData(AttachmentMenuItems.menuItems);
				mAttachmentPanelAdater.notifyDataSetChanged();
			}
		}else {
			// Disabling is unconditional and dims both labels with the white_40 color.
			mVideoCallBtn.setEnabled(false);
			mVideoCallTextView.setTextColor(getResources().getColor(R.color.white_40));
			mVideoCallTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.attachment_video_call_disable, 0, 0);
			
			mVoiceCallBtn.setEnabled(false);
			mVoiceCallTextView.setTextColor(getResources().getColor(R.color.white_40));
			mVoiceCallTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.attachment_voice_call_disable, 0, 0);
			
			// With no item listener, grid taps do nothing until calls are enabled again.
			mAttachmentGridView.setOnItemClickListener(null);
			if(mAttachmentPanelAdater != null) {
				mAttachmentPanelAdater.setData(AttachmentMenuItems.disabledMenuItems);
				mAttachmentPanelAdater.notifyDataSetChanged();
			}
			
		}
	}

    /**
     * disabledMenuItems keeps the ids and labels of menuItems and swaps in disabled icons;
     * setCallIsEnabled switches between the two.
     */
    public static class AttachmentMenuItems {
        // 0:id 1:icon 2:string veiwholdertype
        public static final int[][] menuItems = {
                {0, R.drawable.attachment_panel_picture_s, R.string.general_album},
                {1, R.drawable.attachment_panel_photo_s, R.string.general_camera},};

        public static final int[][] pressedMenuItems = {
                {0, R.drawable.attachment_panel_picture_s, R.string.general_album},
                {1, R.drawable.attachment_panel_photo_s, R.string.general_camera},};

        public static final int[][] disabledMenuItems = {
                {0, R.drawable.attachment_panel_picture_disable,
                        R.string.general_album},
                {1, R.drawable.attachment_panel_photo_disable,
                        R.string.general_camera}};
        
		public static int[][] currentMenuItems = null;
    }

    /**
     * Shared by all four call buttons and dispatched by view id; a tap does nothing when no
     * listener is set.
     */
    private View.OnClickListener mCallsBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.attachment_voicecall) {
            	if(mAttachmentListener != null){
            		mAttachmentListener.onVoiceCallSelected();
            	}
            } else if (id == R.id.attachment_videocall) {
            	if(mAttachmentListener != null){
            		mAttachmentListener.onVideoCallSelected();
            	}
            } else if (id == R.id.attachment_freesms) {
            	// Only free SMS closes the panel, with animation, before notifying; the other
            	// buttons leave it open.
            	if(mAttachmentListener != null){
            		mPanel.setOpen(false, true);
            		mAttachmentListener.onFreeSmsSelected();
            	}
            } else if (id == R.id.attachment_voipcall) {
                if(mAttachmentListener != null){
                    mAttachmentListener.onVoipCallSelected();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mExternalItemClickListener != null) {
                mExternalItemClickListener.onItemClick(parent, view, position, id);
            }

            if (mAttachmentListener != null) {
                // The holder in the cell tag comes from AttachmentGridAdapter and carries the
                // attachment type.
                final AttachmentGridAdapter.AttachmentViewHolder holder = (AttachmentGridAdapter.AttachmentViewHolder) view
                        .getTag();
                // types 4 and 5 do not need the storage check
                if (holder.attachmentType == 5
                        || holder.attachmentType == 4
                        || SystemUtils2.checkSdcard(getActivity())) {
                	// Closes the panel with animation first; the action is posted on the panel
                	// view to run 500 ms later.
                	mPanel.setOpen(false, true);
                    mPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked because clean() can clear the listener during the delay.
                            if (mAttachmentListener == null) {
                                return;
                            }
                            switch (holder.attachmentType) {
                                case 0:
                                    mAttachmentListener.onAlbumSelected();
                                    break;
                                case 1:
                                    mAttachmentListener.onCameraSelected();
                                    break;
                                case 2:
                                    mAttachmentListener.onContactSelected();
                                    break;
                                case 3:
                                    mAttachmentListener.onVideoCaptureSelected();
                                    break;
                                case 4:
                                    mAttachmentListener.onLocationSelected();
                                    break;
                                case 5:
                                    mAttachmentListener.onRedPacketSelected();
                                    break;
                                case 6:
                                    mAttachmentListener.onTransferSelected();
                                    break;
                                case 7:
                                    mAttachmentListener.onShareSelected();
                                    break;
                                // Unknown types do nothing.
                                default:
                                    break;
                            }

                        }
                    }, 500);

                }
            }

        }
    };

    /**
     * AttachmentPanel calls these once init has registered this fragment; both forward without a
     * null check, so a listener must be set while the user can open or close the panel.
     */
    @Override
    public void onPanelClosed(AttachmentPanel panel) {
    	mAttachmentListener.onPanelClosedByUser();
    }

    @Override
    public void onPanelOpened(AttachmentPanel panel) {
    	mAttachmentListener.onPanelOpenedByUser();
    }

    public void setAttachmentListener(AttachmentListener listener) {
        mAttachmentListener = listener;
    }

    public ChatAttachmentFragment() {

    }

    public ChatAttachmentFragment(AttachmentListener listener) {
        mAttachmentListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_attachment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void createView(LayoutInflater inflater, ViewGroup root, View contentView, Bundle savedInstanceState) {
        // The buttons, labels and grid found here are later used by setCallIsEnabled and
        // setVoipVisible without null checks.
        mPanel = (AttachmentPanel) contentView
                .findViewById(R.id.panel);
        mVoiceCallBtn = contentView.findViewById(R.id.attachment_voicecall);
        mVideoCallBtn = contentView.findViewById(R.id.attachment_videocall);
        mVoipCallBtn = contentView.findViewById(R.id.attachment_voipcall);
        mVoiceCallBtn.setOnClickListener(mCallsBtnClickListener);
        mVideoCallBtn.setOnClickListener(mCallsBtnClickListener);
        mVoipCallBtn.setOnClickListener(mCallsBtnClickListener);

        mFreeSMSBtn = contentView.findViewById(R.id.attachment_freesms);
        mFreeSMSBtn.setOnClickListener(mCallsBtnClickListener);

        mVoiceCallTextView = (TextView) contentView
                .findViewById(R.id.attachment_voicecall_textview);
        mVideoCallTextView = (TextView) contentView
                .findViewById(R.id.attachment_videocall_textview);
        mFreeSmsTextView = (TextView) contentView
                .findViewById(R.id.attachment_freesms_textview);
        mVoipCallTextView = (TextView) contentView
                .findViewById(R.id.attachment_voipcall_textview);
        mCallsPanelView = contentView.findViewById(R.id.attachment_calls_panel);
        // init replaces this background with a plain theme-colored drawable.
        mCallsPanelView.setBackgroundResource(R.drawable.layout_attachment_panel_layer);
        mAttachmentGridView = ((GridView) contentView
                .findViewById(R.id.attachment_gridview));
        // The grid starts with the enabled menu items and the internal click listener.
        mAttachmentPanelAdater = new AttachmentGridAdapter();
        mAttachmentPanelAdater.setData(AttachmentMenuItems.menuItems);
        mAttachmentGridView.setAdapter(mAttachmentPanelAdater);
        mAttachmentGridView.setOnItemClickListener(mOnItemClickListener);

        setHasNavBar(false);
    }

	@Override
	public void initTitle(NavBarLayout navBar) {
		
	}
	
    @SuppressWarnings("deprecation")
    @Override
    public void init(Bundle savedInstanceState) {
        // getColor(int) is the deprecated form, hence the suppression above.
        mGlobalThemeColor = getResources().getColor(R.color.theme_color);
        mCallsPanelView.setBackgroundDrawable(new ColorDrawable(
                mGlobalThemeColor));
        // Enables onPanelOpened and onPanelClosed for user-driven panel changes.
        mPanel.setOnPanelListener(this);

    }

    /**
     * Depends on mPanel, so it must not be called before createView or after clean().
     */
    public boolean isPanelOpen(){
        return mPanel.isOpen();
    }

    public void openOrClosePanel(boolean isOpen){
        mPanel.setOpen(isOpen, true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mExternalItemClickListener = listener;
    }

    public void hideCallsPanel(){
        // The null check makes this a no-op before the views exist.
        if (mCallsPanelView != null) {
            mCallsPanelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Release runs after the base class has finished its own destroy handling.
    	clean();
    }
    
    /**
     * Detaches the adapter and listener from the grid, empties the adapter's data, strips and
     * clears the panel, and drops the listener; the nulled fields stay null, so the view-based
     * methods cannot be used afterward.
     */
    public void clean() {
    	if(mAttachmentGridView != null) {
    		mAttachmentGridView.setAdapter(null);
    		mAttachmentGridView.setOnItemClickListener(null);
    		mAttachmentGridView = null;
    	}
    	
    	if( mAttachmentPanelAdater != null) {
    		mAttachmentPanelAdater.setData((int[][])null);
    		mAttachmentPanelAdater = null;
    	}
    	
    	if(mPanel != null) {
    		mPanel.removeAllViews();
    		mPanel.clearImage();
    		mPanel = null;
    	}
    	
    	
    	setAttachmentListener(null);
	}
    
    /**
     * One callback per grid action and call button, plus the two panel events; grid actions arrive
     * after the 500 ms delay, call buttons immediately.
     */
    public interface AttachmentListener {
        void onAlbumSelected();

        void onVideoCaptureSelected();

        void onContactSelected();

        void onCameraSelected();

        void onVideoCallSelected();

        void onVoiceCallSelected();
        
        void onVoipCallSelected();

        void onFreeSmsSelected();

        void onRedPacketSelected();

        void onShareSelected();

        void onTransferSelected();

        void onLocationSelected();

        void onPanelClosedByUser();
        void onPanelOpenedByUser();
    }

}

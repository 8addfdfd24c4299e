/*
 * Shows the device's pictures, and short videos when requested, in a grid grouped by folder, and
 * returns the chosen items to the calling activity through setResult. Selection state lives in the
 * AlbumsImageDataUtil singleton, which this screen and PreviewPictureActivity both read and
 * change. findViewById reads the intent extras, and initData starts getData on a background task
 * before it builds the adapter. When that task completes on the UI thread, the folder popup is
 * created, folder 0 is shown and the page type's click handler is applied again. The page type
 * decides what a grid tap does: open the preview, return one picture, or hand the item to a static
 * listener.
 */
package com.meltara.zh.ui.lib.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.activity.ZHMVPBaseActivity;
import com.meltara.zh.ui.lib.album.adapter.SelectPictureAdapter;
import com.meltara.zh.ui.lib.album.model.PictureFolderInfo;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.util.AlbumsImageDataUtil;
import com.meltara.zh.ui.lib.album.util.ChatLogWriter;
import com.meltara.zh.ui.lib.ui.ZHNavbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页
 */
public class ZHAlbumActivity extends ZHMVPBaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {

    /**
     * Used as the request code for both ways of opening the preview; onActivityResult only reacts
     * to this code, 16 and 32.
     */
    public static final int REQUEST_CODE_PREVIEW = 0;
    public static final int REQUEST_CODE_EMOTION_PREVIEW = 16;
    public static final int REQUEST_CODE_GROUP_PORTRAIT = 32;
    /**
     * Sent back in the "result" extra of a scan-mode result, next to the tapped picture.
     */
    public static final int REQUEST_CODE_IMAGE = 7;


    public static final String PHOTO_NEXT_TYPE = "photo_next_type";
    public static final String EXTRA_NEED_EDIT = "is_need_edit";
    // 是否需要选择视频
    public static final String EXTRA_NEED_SHOW_SHORT_VIDEO = "need_show_short_video";

    private TextView mTitle;
    private TextView mPreviewTv;
    private CharSequence mTitleBeforePopup;

    /**
     * Held statically, so it stays registered after this activity is gone until a caller replaces
     * it; it is only used when the page type is NEXT_PAGETYPE_PREVIEW.
     */
    private static OnPreviewPictureClickListener onPreviewPictureClickListener;

    public interface OnPreviewPictureClickListener {
        void toPreviewPicture(Activity activity, PictureInfo pictureInfo);
    }

    private static OnGroupPortraitItemClickListener sOnGroupPortraitItemClickListener;
    public interface OnGroupPortraitItemClickListener {
        void toPortraitEdit(Activity activity, String filePath);
    }

    public static void setOnGroupPortraitItemClickListener(OnGroupPortraitItemClickListener listener) {
        sOnGroupPortraitItemClickListener = listener;
    }

    public static void setOnPreviewPictureClickListener(OnPreviewPictureClickListener listener) {
        onPreviewPictureClickListener = listener;
    }

    // 页面类型，默认是选择图片、视频页
    public static final int PAGETYPE_SCAN = 0x01; //扫描页
    /**
     * Page type 0, the default for both the field and the "type" extra, matches none of these
     * constants, so it keeps the normal multi-select behaviour.
     */
    public static final int PAGETYPE_SINGLE_GROUP_PORTRAIT = 0x02; //群组头像
    public static final int NEXT_PAGETYPE_PREVIEW = 0x03; //预览缩略图页面

    /**
     * Selection limit; the "total_count" extra replaces it and it is then pushed into the
     * singleton, which enforces it.
     */
    private int mSelectTotalCount = 9;

    /**
     * Static, so it is shared by every instance; it is also handed to PreviewPictureActivity each
     * time the preview is opened.
     */
    public static ChatLogWriter mChatLogWriter;


    private Button mSend;
    private TextView mAlbumChooser;
    private GridView mGridView;
    private SelectPictureAdapter mAdapter;
    /**
     * Items of the folder currently shown; the adapter holds this same list, so it is refilled in
     * place instead of being replaced.
     */
    private List<PictureInfo> mPictureList = new ArrayList<>();
    /**
     * Filled on the worker thread in getData and shared by reference with the folder popup.
     */
    private List<PictureFolderInfo> mPictureFolderInfos = new ArrayList<>();
    /**
     * Last count passed to refreshCount; it goes to the preview under "total_count", the same key
     * that on the incoming intent carries the selection limit.
     */
    private int mCount;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private int mPageType = 0;
    private boolean isNeedEdit = false;
    private boolean isNeedShowShortVideo = false;
    private RelativeLayout relativeLayout;

    /**
     * Dismisses the popup and detaches the adapter and listener from the grid, so no window or
     * callback stays attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mListImageDirPopupWindow != null) {
            mListImageDirPopupWindow.dismiss();
        }
        if (mAdapter != null) {
            mAdapter.clean();
        }
        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView.setOnItemClickListener(null);
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.zh_activity_album;
    }

    @Override
    protected void onInitPresenter() {

    }


    /**
     * The adapter calls this when a cell's selection changes, which keeps the send and preview
     * buttons in step with the count.
     */
    private SelectPictureAdapter.SelectedListener mSelectedListener = new SelectPictureAdapter.SelectedListener() {

        @Override
        public void onSelectedCountChange(int count) {
            refreshCount(count);
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the preview unless the limit is reached and the tapped item is unselected;
            // with a limit of 9 and 9 chosen, tapping an unselected cell does nothing, while
            // tapping a selected one still opens it.
            if (AlbumsImageDataUtil.getInstance().getSelectedCount() != AlbumsImageDataUtil.getInstance().getSelectTotalCount() || mPictureList.get(position).isSelected) {
                // The whole current folder is stored in the singleton, so the preview pages
                // through it starting at the tapped position.
                AlbumsImageDataUtil.getInstance().setPictureInfoList(mPictureList);
                Intent intent = new Intent();
                intent.setClass(ZHAlbumActivity.this, PreviewPictureActivity.class);
                intent.putExtra("total_count", mCount);
                intent.putExtra("POSITION", position);
                intent.putExtra(EXTRA_NEED_EDIT, isNeedEdit);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                PreviewPictureActivity.setChatLogWriter(mChatLogWriter);
            }
        }
    };

    /**
     * Scan mode has no multi-select: the tapped picture goes back under "content" and the activity
     * finishes at once.
     */
    private AdapterView.OnItemClickListener mScanItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PictureInfo mImageInfo = mAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("content", mImageInfo);
            intent.putExtra("result", REQUEST_CODE_IMAGE);
            ZHAlbumActivity.this.setResult(RESULT_OK, intent);
            ZHAlbumActivity.this.finish();
        }
    };

    /**
     * Only passes the path on; when no static listener is set, taps do nothing, and a
     * REQUEST_CODE_GROUP_PORTRAIT result is later forwarded by onActivityResult.
     */
    private AdapterView.OnItemClickListener mGroupPortraitItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PictureInfo pictureInfo = mAdapter.getItem(position);
            if (sOnGroupPortraitItemClickListener != null) {
                sOnGroupPortraitItemClickListener.toPortraitEdit(ZHAlbumActivity.this, pictureInfo.path);
            }
        }
    };

    private AdapterView.OnItemClickListener mPreviewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PictureInfo pictureInfo = mAdapter.getItem(position);
            if(onPreviewPictureClickListener != null){
                onPreviewPictureClickListener.toPreviewPicture(ZHAlbumActivity.this, pictureInfo);
            }
        }
    };

    @Override
    protected void findViewById() {


        // Runs first because it looks up mTitle and mPreviewTv, which the later handlers and
        // refreshCount use.
        setupBar();

        mSend = (Button) findViewById(R.id.select_picture_send);
        mAlbumChooser = (TextView) findViewById(R.id.switch_album_tv);
        mGridView = (GridView) findViewById(R.id.select_picture_gridview);
        relativeLayout = (RelativeLayout) findViewById(R.id.layout_nav_bar);


        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns the singleton's selected items with "send" set to true, the same flag a
                // send from the preview returns.
                List<PictureInfo> selectedSArr = AlbumsImageDataUtil.getInstance().getSelectedSArr();
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) selectedSArr);
                intent.putExtra("send", true);
                setResult(RESULT_OK, intent);
                finish();
                if (mChatLogWriter != null) {
                    mChatLogWriter.toWriteLog("ZFP001004");
                }
            }
        });

        mAlbumChooser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showListImageDirPopupWindow();

                // Changing folders drops every selection and resets the count to 0, so a selection
                // never spans two folders.
                AlbumsImageDataUtil.getInstance().unSelectAll();
                refreshCount(0);
                mAdapter.notifyDataSetChanged();
                if (mChatLogWriter != null) {
                    mChatLogWriter.toWriteLog("ZFP001003");
                }
            }
        });

        // Stays disabled until refreshCount reports at least one selected item.
        mSend.setEnabled(false);

        // 获取传递过来的数据
        Intent intentget = getIntent();

        if (intentget != null) {
            mPageType = intentget.getIntExtra("type", 0);
            isNeedEdit = intentget.getBooleanExtra(EXTRA_NEED_EDIT, false);
            isNeedShowShortVideo = intentget.getBooleanExtra(EXTRA_NEED_SHOW_SHORT_VIDEO,
                    false);
            // Defaults to 9 when the extra is absent and is written to the singleton so that the
            // adapter and the preview apply the same limit.
            mSelectTotalCount = intentget.getIntExtra("total_count", 9);
            AlbumsImageDataUtil.getInstance().setSelectTotalCount(mSelectTotalCount);
        }
    }

    @Override
    protected void initNavBar(ZHNavbar navbar) {

    }

    /**
     * Does nothing until getData has finished and created the popup. Because the popup is neither
     * focusable nor touchable outside, a tap outside does not close it; it closes when a folder is
     * picked or the preview text is tapped. The current title is saved so the preview handler can
     * restore it.
     */
    private void showListImageDirPopupWindow() {
        if (mListImageDirPopupWindow != null) {
            mListImageDirPopupWindow.setFocusable(false);
            mListImageDirPopupWindow.setOutsideTouchable(false);
            mListImageDirPopupWindow.setAnimationStyle(R.style.zh_anim_popup_dir);
            mListImageDirPopupWindow.showAsDropDown(relativeLayout, 0, 0);
            mAlbumChooser.setVisibility(View.GONE);
            mTitleBeforePopup = mTitle.getText();
            mTitle.setText(getResources().getString(R.string.album_select_album));
        }
    }

    /**
     * Leaves the title alone; selected sets it to the new folder name through resetPicture.
     */
    private void dismissListImageDirPopupWindow() {
        if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()) {
            mListImageDirPopupWindow.dismiss();
        }
        mAlbumChooser.setVisibility(View.VISIBLE);
    }

    private void setupBar() {

        // The base class navbar is hidden; this screen uses its own bar from the layout.
        navBarLayout.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.title);

        mPreviewTv = (TextView) findViewById(R.id.preview_tv);
        findViewById(R.id.close_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes without setResult, so the caller receives RESULT_CANCELED; onStop then
                // clears the singleton because the activity is finishing.
                finish();
                if (mChatLogWriter != null) {
                    mChatLogWriter.toWriteLog("ZFP001001");
                }
            }
        });
        mPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open folder popup first and puts back the title saved when it opened.
                if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()) {
                    dismissListImageDirPopupWindow();
                    mTitle.setText(mTitleBeforePopup);
                }
                // When items are selected, the preview pages through a copy of the selection from
                // its start; with nothing selected, the list the singleton already holds is left
                // as it is.
                if (AlbumsImageDataUtil.getInstance().getSelectedCount() > 0) {
                    List<PictureInfo> selectedSArr = new
                            ArrayList<>(AlbumsImageDataUtil.getInstance().getSelectedSArr());
                    AlbumsImageDataUtil.getInstance().setPictureInfoList(selectedSArr);
                }
                Intent intent = new Intent();
                intent.setClass(ZHAlbumActivity.this, PreviewPictureActivity.class);
                intent.putExtra("POSITION", 0);
                intent.putExtra("total_count", mCount);
                intent.putExtra(EXTRA_NEED_EDIT, isNeedEdit);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                PreviewPictureActivity.setChatLogWriter(mChatLogWriter);
                if (mChatLogWriter != null) {
                    mChatLogWriter.toWriteLog("ZFP001002");
                }
            }
        });

    }


    /**
     * The folder list is built on a background thread and the UI is updated in the listener, which
     * runs on the UI thread.
     */
    private void getData() {

        TaskMaker.create(new ITaskWorker<Void, List<PictureFolderInfo>>() {

            @Override
            public List<PictureFolderInfo> work(ITaskJob<Void> job) throws Throwable {

                // The singleton outlives the activity, so state from an earlier session is cleared
                // before loading.
                AlbumsImageDataUtil.getInstance().clear();
                mPictureFolderInfos.addAll(AlbumsImageDataUtil.getInstance()
                        .getPicturesAndVideos(ZHAlbumActivity.this, isNeedShowShortVideo));
                // The returned list is the field itself; onResult reads the field and ignores its
                // argument.
                return mPictureFolderInfos;
            }
        }).onUI().listen(new SimpleTaskListener<List<PictureFolderInfo>>() {

            @Override
            public void onResult(List<PictureFolderInfo> result) {

                initListDirPopupWindw();
                resetListView(0);
                changeViewWithPageType();
            }
        });

    }

    /**
     * super finishes the activity; finishActivity then also clears isSelected on the current
     * folder's items.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 当从大图预览点击发送时，扩展属性只要有此项返回，说明是直接发送的 **/
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PREVIEW:
                    // When the preview reports a direct send, its data becomes this activity's
                    // result; otherwise the preview may have changed the selection, so the count
                    // and the grid are refreshed from the singleton.
                    boolean sendImmediately = data.getBooleanExtra("send", false);
                    if (sendImmediately) {
                        setResult(RESULT_OK, data);
                        finish();
                        AlbumsImageDataUtil.getInstance().clear();
                    } else {
                        refreshCount(getSelectCount());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CODE_EMOTION_PREVIEW:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_CODE_GROUP_PORTRAIT:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * Reads the count from the singleton rather than mCount, so changes made in the preview are
     * picked up.
     */
    private int getSelectCount() {
        return AlbumsImageDataUtil.getInstance().getSelectedCount();
    }

    /**
     * With 0 selected, both buttons are disabled and show the plain label; with 3 selected, the
     * send label is formatted with 3.
     */
    private void refreshCount(int count) {
        mCount = count;
        if (count == 0) {
            mSend.setText(R.string.album_send);
            mSend.setEnabled(false);
            mPreviewTv.setEnabled(false);
        } else {
            mSend.setText(getString(R.string.album_send_button_content, count));
            mSend.setEnabled(true);
            mPreviewTv.setEnabled(true);
        }
    }

    private void finishActivity() {
        for (PictureInfo pictureInfo : mPictureList) {
            pictureInfo.isSelected = false;
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only clears when finishing, so opening the preview, which stops this activity without
        // finishing it, keeps the selection.
        if (this.isFinishing()) {
            AlbumsImageDataUtil.getInstance().clear();
        }
    }

    /**
     * A null folder is ignored entirely; position indexes mPictureFolderInfos and must match the
     * folder passed in.
     */
    private void resetPicture(PictureFolderInfo pictureFolderInfo, boolean needToTopScroll, int position) {
        if (pictureFolderInfo != null) {
            mTitle.setText(pictureFolderInfo.folderName.trim());
            if (needToTopScroll) {
                mGridView.smoothScrollToPositionFromTop(0, 0, 0);
            }
            resetListView(position);
        }
    }

    /**
     * An empty folder list leaves the grid empty; otherwise position must be a valid index into
     * mPictureFolderInfos.
     */
    private void resetListView(int position) {
        mPictureList.clear();
        if (mPictureFolderInfos != null && mPictureFolderInfos.size() > 0) {
            mPictureList.addAll(mPictureFolderInfos.get(position).getPictureInfos());
        }
        if (mAdapter != null) {
            mAdapter.setData(mPictureList);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Registration is static on the popup class, so selections go to whichever activity registered
     * last.
     */
    private void initListDirPopupWindw() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(//
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                mPictureFolderInfos,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.zh_list_dir, null));

        ListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(PictureFolderInfo floderBean, boolean needToTopScroll, int position) {
        resetPicture(floderBean, needToTopScroll, position);
        dismissListImageDirPopupWindow();
    }

    @Override
    protected void initData(Bundle arg0) {

        // Returns at once and loads in the background; the adapter below starts with the
        // still-empty mPictureList, which is filled in place later.
        getData();

        mAdapter = new SelectPictureAdapter(this, mPageType, mSelectedListener);
        mAdapter.setData(mPictureList);
        mGridView.setAdapter(mAdapter);
        // The default handler; changeViewWithPageType replaces it for the other page types.
        mGridView.setOnItemClickListener(mItemClickListener);
        changeViewWithPageType();
    }

    /**
     * Each page type swaps the grid's click listener. Scan hides the send and preview controls,
     * while group portrait and preview hide the whole panel. Any other value keeps the
     * multi-select behaviour.
     */
    private void changeViewWithPageType() {
        if (mGridView != null) {
            if (mPageType == PAGETYPE_SCAN) {
                mSend.setVisibility(View.GONE);
                mPreviewTv.setVisibility(View.GONE);
                mGridView.setOnItemClickListener(mScanItemClickListener);
            }
            if (mPageType == PAGETYPE_SINGLE_GROUP_PORTRAIT) {
                findViewById(R.id.select_picture_send_preview_panel).setVisibility(View.GONE);
                mGridView.setOnItemClickListener(mGroupPortraitItemClickListener);
            }
            if (mPageType == NEXT_PAGETYPE_PREVIEW) {
                findViewById(R.id.select_picture_send_preview_panel).setVisibility(View.GONE);
                mGridView.setOnItemClickListener(mPreviewItemClickListener);
            }
        }
    }

    /**
     * Set before this screen is opened; the writer is then passed to the preview each time it is
     * launched.
     */
    public static void setChatLogWriter(ChatLogWriter chatLogWriter) {
        mChatLogWriter = chatLogWriter;
    }
}

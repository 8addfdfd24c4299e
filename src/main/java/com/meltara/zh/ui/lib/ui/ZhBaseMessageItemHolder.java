/*
 * Base for chat message row views. A subclass supplies the message body through getChildMsgView,
 * and initView inflates a frame layout chosen by display type and side, finds the shared views,
 * and puts that body into the content slot. The constructor does not call initView, so it must run
 * before showUnReadLine, setTimeView, setContentMargin or addExtentView, or their view fields are
 * still null. Long-press options are kept as bit flags in one int, replaced by
 * setMsgOnLongClickFunction and read by the can* and hasMore methods.
 */
package com.meltara.zh.ui.lib.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltara.zh.ui.lib.R;

/**
 * 消息条目视图的基类
 */

public abstract class ZhBaseMessageItemHolder{

    /**
     * Each constant is a separate bit, so options combine with OR; for example CANDELETE | CANCOPY
     * is 0x0003, which makes canDelete and canCopy true and every other check false.
     */
    public final static int CANDELETE   =  0x0001;
    public final static int CANCOPY     =  0x0002;
    public final static int CANCOLLECT  =  0x0004;
    public final static int CANFORWARD  =  0x0008;
    public final static int CANREVOKE   =  0x0010;
    public final static int CANEDIT     =  0x0020;
    public final static int HASMORE     =  0x0040;
    public final static int CANQUOTE    =  0x0080;
    public final static int CANSILENTPLAY=  0x0100;
    public final static int CANALERT    =  0x0200;
    public final static int CANQRCODE   =  0x0400;
    public final static int CANBIYIN   =   0x0800;



    protected ViewGroup msgItemView;
    protected FrameLayout mContentLayout;
    protected ZhCircleImageView avatarView;
    protected ViewStub unReadLinearLayout;
    protected ViewStub leftMoreView;
    protected TextView timeView;
    protected ProgressBar statusProgress;
    protected View msgChildView;
    protected ImageView statusView;
    private ViewGroup mContentParent;
    protected ImageView mCheckBox;

    public TextView nameView;
    private boolean isLeft;
    public Context mContext;
    /**
     * Bitmask built from the constants above; 0 means no option is enabled.
     */
    protected  int msgOnLongClickFunction = 0; //消息条目的一些功能开关
    protected int disPlayType;
    /**
     * Compared against disPlayType in initView; any value other than DISPLAY_WIDESCREEN or
     * DISPLAY_NOAVATAR is treated as normal. These fields are static but not final.
     */
    public static int DISPLAY_NORMAL=0;
    public static int DISPLAY_WIDESCREEN=1;
    public static int DISPLAY_NOAVATAR=2;

    /**
     * Called once from initView after the shared views are found; a null result leaves the content
     * slot empty.
     */
    protected abstract View getChildMsgView();

    /**
     * Only stores settings; no view exists until initView runs.
     */
    public ZhBaseMessageItemHolder(int disPlayType, boolean isLeft, Context mContext) {
        this.disPlayType = disPlayType;
        this.isLeft =  isLeft;
        this.mContext = mContext;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public int getDisPlayType() {
        return disPlayType;
    }

    protected void initView(){

        int layout;
        // Wide-screen and no-avatar modes ignore isLeft, and only normal mode picks a left or
        // right layout; for example disPlayType 1 with isLeft false still inflates the wide-screen
        // left layout.
        if(disPlayType == DISPLAY_WIDESCREEN)
            layout = R.layout.cmbzh_layout_basemsg_holder_widescreen_left;
        else if(disPlayType == DISPLAY_NOAVATAR)
            layout = R.layout.cmbzh_layout_basemsg_holder_noavatar;
        else
            layout = isLeft? R.layout.cmbzh_layout_basemsg_holder_left : R.layout.cmbzh_layout_basemsg_holder_right;

        msgItemView = (ViewGroup) LayoutInflater.from(mContext).inflate(layout,null);

        timeView =  msgItemView.findViewById(R.id.session_datatime);
        avatarView = msgItemView.findViewById(R.id.session_avatar);
        unReadLinearLayout = msgItemView.findViewById(R.id.unread_line);
        mContentLayout = msgItemView.findViewById(R.id.child_msg_item);
        leftMoreView = msgItemView.findViewById(R.id.message_left_more_view);
        mContentParent = msgItemView.findViewById(R.id.session_content_parent);
        mCheckBox = msgItemView.findViewById(R.id.checkbox_at);

        // Left rows get only nameView, and right rows get only the status icon and progress bar,
        // so on a left row getStatusView returns null.
        if(isLeft)
            nameView=msgItemView.findViewById(R.id.session_item_text_left_buddy_name);
        else {
            statusView = msgItemView.findViewById(R.id.session_item_right_message_status);
            statusProgress = msgItemView.findViewById(R.id.session_item_right_message_status_progress_bar);
        }

        // Any subclass fields used to build the child view must already be set before initView
        // runs.
        msgChildView = getChildMsgView();
        if(null!=msgChildView)
            mContentLayout.addView(msgChildView);
    }

    /**
     * Casting to LinearLayout requires the root of every layout initView can choose to be a
     * LinearLayout; the new view is appended after existing children, and before initView the
     * method adds nothing and returns null.
     */
    protected View addExtentView(int  layout){
        View view=null;
        if(null != msgItemView){
            view = LayoutInflater.from(mContext).inflate(layout,null);
            ((LinearLayout)msgItemView).addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public View getMsgItemView(){
        return msgItemView;
    }


    public ImageView getStatusView() {
        return statusView;
    }


    public void showUnReadLine(boolean show){
        // unReadLinearLayout is a ViewStub, so the first VISIBLE call inflates it.
        unReadLinearLayout.setVisibility(show? View.VISIBLE:View.GONE);
    }

    public void setTimeView(String time){
        // Null or empty text hides the time row instead of showing a blank one.
        if(!TextUtils.isEmpty(time)){
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        }else
            timeView.setVisibility(View.GONE);
    }

    public boolean canDelete(){
        // Any set bit gives a positive result because all flags sit well below the sign bit.
        return  (msgOnLongClickFunction & CANDELETE)>0;
    }

    public boolean hasMore(){
        return  (msgOnLongClickFunction & HASMORE)>0;
    }

    public boolean canCopy(){
        return  (msgOnLongClickFunction & CANCOPY)>0;
    }

    public boolean canCollect(){
        return  (msgOnLongClickFunction & CANCOLLECT)>0;
    }


    public boolean canQRCode(){
        return  (msgOnLongClickFunction & CANQRCODE)>0;
    }

    public boolean canQuote(){
        return  (msgOnLongClickFunction & CANQUOTE)>0;
    }

    public boolean canAlert(){
        return  (msgOnLongClickFunction & CANALERT)>0;
    }

    public boolean canSilentPlay(){
        return  (msgOnLongClickFunction & CANSILENTPLAY)>0;
    }

    public boolean canForward(){
        return  (msgOnLongClickFunction & CANFORWARD)>0;
    }

    public boolean canRevoke(){
        return  (msgOnLongClickFunction & CANREVOKE)>0;
    }

    public boolean canEdit(){
        return  (msgOnLongClickFunction & CANEDIT)>0;
    }

    public boolean canEditBiYin(){
        return  (msgOnLongClickFunction & CANBIYIN)>0;
    }


    /**
     * Replaces the whole mask; to add one option, OR it into getMsgOnLongClickFunction first.
     */
    public void setMsgOnLongClickFunction(int msgOnLongClickFunction) {
        this.msgOnLongClickFunction = msgOnLongClickFunction;
    }

    /**
     * 设置消息内容的边距（仅对左侧消息生效，作用于内容父布局的padding）
     */
    protected void setContentMargin(int left,int top,int right,int bottom){
        // Right-side and other rows ignore the call; the value is applied as padding, not margin.
        if(isLeft)
            mContentParent.setPadding(left,top,right,bottom);
    }



    /**
     * Empty hook that subclasses may override to release resources.
     */
    public void recycler(){

    }

    public int getMsgOnLongClickFunction() {
        return msgOnLongClickFunction;
    }
}

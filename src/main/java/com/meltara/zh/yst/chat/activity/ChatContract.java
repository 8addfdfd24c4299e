/*
 * Defines the contract between the chat screen and its presenter. ChatView is what the screen
 * offers: the message list and its scroll position, the input field and soft keyboard, title,
 * background, dialogs, image sending and the unread-message panel. ChatPresenter is bound to a
 * ChatView through ActorAware. It offers access to the session, peer id and adapter, and takes the
 * screen's clicks, menu actions and lifecycle events, including onActivityResult and saved-state
 * Bundles. The presenter drives the view through these methods, and the view passes user input
 * back.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.common.viewsupport.FixedMsgPullDownViewListView;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

public interface ChatContract {

    /**
     * Implemented by the chat screen; ActivityContextProvider gives the presenter its activity
     * context.
     */
    interface ChatView extends ActivityContextProvider {

        /**
         * Returns the custom pull-down list itself, next to the narrower position queries further
         * down.
         */
        FixedMsgPullDownViewListView getMsgListView();

        void initManager();

        void remindContacts(IUser user);

        void insertEditTextEnd(CharSequence insert);

        void setEditTextContent(CharSequence content);

        void setMultiSelectViewDisplay();

        void setCommonViewDisplay();

        void setNavBarTitle(String title);

        void setBackgroundDrawable(Drawable background);

        void setBackgroundRes(int resId);

        void dismissFragments();

        void dismissDialog();

        /**
         * Overloaded: one image given by Uri, or a batch of picked PictureInfo items.
         */
        void doSendImage(Uri path);

        void doSendImage(ArrayList<PictureInfo> uriList);

        void enableBtnConfirm(boolean enable);

        void finishAndClear();

        /**
         * 设置消息列ListView滚动至某个位置
         * @param pos
         */
        void setMsgListViewScrollToPosition(int pos);

        void handlerAddEmotion(final PictureInfo info);

        void replaceEditTextEnd(CharSequence emotion, List<IUser> remindedContacts);

        void setListViewSelection(int position, int alignBottom);

        int getBottomForMsgListViewChild(int position);

        int getMsgListFirstVisiblePosition();

        void setUnReadMsgPanelVisibility(int state);

        void showMsgNotifyInSession(long peerId);

        /**
         * Works with the presenter's unread-panel flag and fetchMessageListWhenClickUnReadPanel;
         * it receives whether loading finished and the list size from before the load.
         */
        public void setDataWhenUnReadPanelClick(boolean isLoadAllComplete, int oldListCount);

        /**
         * ScrollType is nested in BaseChatActivity, so this contract depends on that class.
         */
        public void setScrollType(BaseChatActivity.ScrollType scrollType);

        void dismissLoading();// 销毁进度对话框
        void showProgressDialog();//显示进度条
        void showImagePopupWindow(PictureInfo info);// 显示图片预览popwindows

        void showSoftKeyboard();// 显示键盘(弹出输入法)

        void closeSoftKeyboard();// 隐藏键盘（关闭输入法）
        
        void deleteEditTextContent(int second);

        void showUnReadMsgPanelView(int unReadCount);

        public void onRevokeClick(final String messageId);
    }

    /**
     * setActor from ActorAware binds the ChatView; the methods below cover data access, navigation
     * started from menus and buttons, and lifecycle forwarding.
     */
    interface ChatPresenter extends ActorAware<ChatView> {

        long getPeerId();

        void dismissCheckBox();

        /**
         * The unread-panel click flag lives in the presenter, so it can be set on click and read
         * back by later scroll and fetch handling.
         */
        void setClickUnReadPanel(boolean isClickUnReadPanel);

        boolean isClickUnReadPanel();

        void tryFinishPro();

        MessageListAdapter getAdapter();

        /**
         * 	设置会话的未读消息数
         */
        public void setSessionUnreadCount(int unreadCount);

        /**
         * 获取会话入口
         */
        public UISession getSession();

        /**
         * Takes an explicit peer id, whereas getSession takes no argument.
         */
        public UISession getSessionByPeerId(long peerId);

        /**
         * Builds the styled mention text for one user; setRemindContactString below accepts any
         * number of users.
         */
        public SpannableStringBuilder getRemindContactString(IUser user);


        /**
         * Has the same signature as Activity.onActivityResult, so the screen can pass its results
         * through unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void intoSelectPictureActivity();

        void intoSelectEmotionPictureActivity();

        void selectConTactToAt();

        void takePhotoGraph();

        void onSendEmailClick();

        void intoCMBCloud(String startForm);

        void intoVoteAnnounce(FunctionMenuPlugin functionMenuPlugin);

        void intoPublicAccount();

        void intoFavoriteActivity();

        void intoMoreItem(String moreItemId);

        void intoMoreSetting(String id);

        void intoReceiptEdit();

        void intoBiYin();

        void initIntentData();

        void setRemindContactString(IUser... user);

        void doClickAvatar(IUser iUser);

        void msgListItemClick(int adapterPosition, Object obj);

        void fetchMessageListWhenClickUnReadPanel();

        void fetchPictureInfo();

        boolean onMsgListTouch(int action, float y);

        void onScrollStateChanged(int state, int position);

        void fetchLastPageMessageList(String message_Id);

        /**
         * Receives the input field itself rather than its text.
         */
        void saveDraftAndClear(EditText messageEditText);

        void cleanUpResources();

        void clickAudioChatBtn();

        void clickVideoChatBtn();

        void clickVideoCardBtn();

        void intoPreviewPictureActivity();

        void onMessagePopupMenuItemClick(String action, IMessage reference, Object o);

        void stopPlayVoice();


        /**
         * 初始化会话各个视图
         */
        public void initChildData();

        public void initChatBackGround();

        public boolean onBackKeyPressed(int keyCode);

        public void onActivityStop();

        public void onMergeForwardButtonClick();

        public void onOneByOneForwardButtonClick();

        /**
         * The Bundle-based save and restore pair mirror the Activity callbacks of the same names.
         */
        public void onSaveInstanceState(Bundle outState);

        public void deleteMessages();

        public void deleteDraftMessage();

        public void onRestoreInstanceState(Bundle savedInstanceState);

        public boolean isSelectedMessage(IMessage message);

        public void createChatAct();

        public void onCompanyCustomerControlClick();

        public void onMsgNotifyClick(final Object object);
    }
}

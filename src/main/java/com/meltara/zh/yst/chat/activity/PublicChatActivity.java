/*
 * Chat screen for a public account, built on `BaseChatActivity` with a
 * `PublicAccountChatPresenter`. Text, voice and image sends go to the presenter; custom messages
 * go straight to `MsgManager`. The presenter drives the bottom menu through `setMenu` and its
 * submenus through `showPopUpWindow` and `dismissPopUpWindow`. Touch dispatch is gated by the
 * presenter. On pad devices, `onResume` records the current session index in `SessionCache`.
 */
package com.meltara.zh.yst.chat.activity;

import app.chat.ChatNavigator;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.fragment.ChatInputFragment;
import com.meltara.zh.yst.common.viewsupport.PopUpWindowForPublicMenu;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

public class PublicChatActivity extends BaseChatActivity implements PublicMenuContract.View2 {

    /**
     * Created with the activity so that `onInitPresenter` can register it before the base class
     * initialises.
     */
    private PublicAccountChatPresenter mPresenter = new PublicAccountChatPresenter();
    private boolean mMenuModeSet = false;
    private PopUpWindowForPublicMenu popUpWindow;
    @Override
    protected void onInitPresenter() {
        // The presenter is set as the base presenter before the base initialisation runs. The
        // context provider is attached afterwards.
        setBasePresenter(mPresenter);
        super.onInitPresenter();
        mPresenter.setContextProvider(this);
    }

    /**
     * All three menu buttons pass the clicked view's id and the same second argument, so the
     * presenter tells them apart by view id alone.
     */
    private ChatInputFragment.PublicMenuListener mPublicMenuOperateListener = new ChatInputFragment.PublicMenuListener() {
        @Override
        public void onLeftMenuClick(View view) {
            //处理公众号自定义菜单被点击逻辑
            mPresenter.onMenuItemClick(view.getId(), 51);
        }

        @Override
        public void onMiddleMenuClick(View view) {
            //处理公众号自定义菜单被点击逻辑
            mPresenter.onMenuItemClick(view.getId(), 51);
        }

        @Override
        public void onRightMenuClick(View view) {
            //处理公众号自定义菜单被点击逻辑
            mPresenter.onMenuItemClick(view.getId(), 51);
        }
    };

    @Override
    public void setMenu(final List<IPublicMenu> menuList) {
        if (mInputFragment != null) {
            // The listener is attached even for an empty list; only a non-empty list updates the
            // menu.
            mInputFragment.setPublicMenuListener(mPublicMenuOperateListener);
            if (menuList != null && menuList.size() > 0) {
                // The update is posted to `mHandler`, and the fragment is checked again when it
                // runs, because it may be gone by then.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mInputFragment != null) {
                            //第一次显示底部midMenu时，需要设置下聊天界面input部分的显示状态，设置为公众号菜单形式
                            if (!mMenuModeSet) {
                                mInputFragment.publicaccountMode();
                                mMenuModeSet = true;
                            }
                            mInputFragment.setPublicMenu(menuList);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean dismissPopUpWindow() {
        if (popUpWindow != null) {
            popUpWindow.dismiss();
            return true;
        }
        return false;
    }
    @Override
    public void showPopUpWindow(View view, int id, int listCount, int maxWidth) {
        popUpWindow = new PopUpWindowForPublicMenu(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable but outside-touchable, with a fully transparent background.
        popUpWindow.setFocusable(false);
        popUpWindow.setTouchable(true);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int showMarginAtY = 65;
        // Height is item height times count, plus 1px per divider between items, plus a 65px
        // margin. For example, 40px items with count 3 give 120 + 2 + 65 = 187.
        int popFullHeight = getResources().getDimensionPixelSize(R.dimen.public_menu_item_height)*listCount+(listCount-1)+showMarginAtY; // 1是menu条目之间插入的分界线高度
        // The popup is anchored to the view looked up by `id`, not to the `view` argument used to
        // build it.
        popUpWindow.showAsPullUp(findViewById(id), 0, 0, popFullHeight, maxWidth);
    }

    @Override
    protected void initChildView(String targetName) {
        if (mNavBarLayout != null) {
            mNavBarLayout.setTitle(targetName);
        }
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        super.initTitle(navBar);
        // 公众号模式,点击标题右边的联系人按钮事件（查看公众号联系人信息）
        navBar.setRightBtnIcon(R.drawable.icon_title_contact, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(
                        PublicChatActivity.this, basePresenter.getPeerId(), 0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mChatMoreFragment != null) {
            mChatMoreFragment.setPublicPage();
        }
    }

    @Override
    public void showUnReadMsgPanel(int unReadMsgCount) {
        mUnReadMsgPanel.setVisibility(View.VISIBLE);
        // Counts above 999 display as "999+", so 1200 shows "999+". The tag keeps the exact count.
        mUnReadCountTv.setText(String.format(
                getResources().getString(R.string.unread_msg_count),
                unReadMsgCount > 999 ? "999+"
                        : unReadMsgCount));
        mUnReadCountTv.setTag(unReadMsgCount);
    }

    @Override
    protected void sendAudio(String path) {
        mPresenter.sendVoiceMessage(path);
    }

    @Override
    protected void sendImage(Uri mImageUri) {
        mPresenter.sendImageUri(mImageUri);
    }

    @Override
    protected void sendImage(ArrayList<PictureInfo> pictureInfos) {
        mPresenter.sendImageList(pictureInfos);
    }

    @Override
    public void sendTxtMessage(String data) {
        mPresenter.sendTextMessage(data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the presenter declines the touch, the event is reported unhandled and never reaches
        // the child views.
        if(mPresenter.shouldConsumeTouch(ev.getX(),ev.getY())){
            return super.dispatchTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public void sendUserDefinedMessage(IMessage message) {
        // If sending throws, the error is logged and the list is not scrolled.
        try {
            ZHOpenSDK.getManager(MsgManager.class).sendMsg(message,null);
            scrollListViewToBottom();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送自定义消息失败").stack(e)
                    .level(ErrLevel.ERROR));
        }
    }

    /**
     * 是否能转发控制
     */
    @Override
    public void setMultiSelectViewDisplay() {
        super.setMultiSelectViewDisplay();
        // The forward button in multi-select shows only when the presenter's forward-control check
        // returns true.
        mBtnForward.setVisibility(mPresenter.isForwardControl()?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only pad devices track the current index. Without a session or its public-account info,
        // nothing is recorded.
        if(mIsPadDevice){
            UISession uiSession = mPresenter.getSession();
            if(uiSession==null ||uiSession.getPublic()==null){
                return;
            }
            if(uiSession.getPublic().isFold()){
                // 折叠的公众号会话使用固定的索引
                SessionCache.inst().setCurrentIndex(12L);
            }else{
                // An unfolded public session is indexed by its session target id.
                SessionCache.inst().setCurrentIndex(uiSession.getSession().getTargetId());
            }
        }
    }
}

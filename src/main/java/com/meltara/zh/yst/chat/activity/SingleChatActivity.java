/*
 * Single-chat screen built on the base chat activity. Each send method hands its content straight
 * to one SingleChatPresenter, which is also registered as the base presenter. The title bar gets a
 * contact button that opens chat settings with request code 11, and onActivityResult reloads the
 * chat background when that code returns. A call button is added only when the config flag and the
 * session state allow it.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.session.cache.SessionCache;

import app.rtc.config.DisplayParams;

import java.util.ArrayList;

/**
 * 单聊窗口
 */
public class SingleChatActivity extends BaseChatActivity implements ChatContextHolder.ContextSource {
    /**
     * The same instance serves both as the base presenter and for the single-chat calls below.
     */
    private SingleChatPresenter mPresenter = new SingleChatPresenter();

    /**
     * The presenter is registered with the base before super.onInitPresenter runs, and receives
     * this activity as its context provider afterwards.
     */
    @Override
    protected void onInitPresenter() {
        setBasePresenter(mPresenter);
        super.onInitPresenter();
        mPresenter.setContextProvider(this);
    }

    @Override
    protected void initTitle(NavBarLayout nav) {
        super.initTitle(nav);
        setTitleListener();
    }

    @Override
    protected void initChildView(String trueName) {
        if (mNavBarLayout != null) {
            mNavBarLayout.setTitle(trueName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 matches the openChatSettings(11) request in setTitleListener, so the background
        // is reapplied after settings return.
        switch (requestCode) {
            case 11:
                basePresenter.initChatBackGround();
                break;
            default:
                break;
        }
    }

    private void setTitleListener() {
        mNavBarLayout.setRightBtnIcon(R.drawable.icon_title_contact, new ZHClickListener() {
            @Override
            public void singleTap(View widget) {
                mPresenter.openChatSettings(11);
            }
        });

        // get video chat available flag
        String videoChatFlag = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.VIDEO_CHAT_AVAILABLE);
        // The flag counts as on only when it is exactly "1". The isEmpty check covers a null
        // config value before equals is called.
        final boolean isVideoChatOpen = (!TextUtils.isEmpty(videoChatFlag) && videoChatFlag.equals("1"));
        // The call button appears only when video chat is on and SessionCache reports the peer as
        // neither a message-notify nor a fixed session; otherwise the second button is never set.
        if (isVideoChatOpen &&
                !SessionCache.inst().isMessageNotify(getPeerId()) &&
                !SessionCache.inst().isSessionFixed(getPeerId())) {
            mNavBarLayout.setRightBtn2Icon(R.drawable.im_nav_bar_call_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayParams.setSize(3, 0);
                    mPresenter.clickVideoCardBtn();
                }
            });
        }
    }

    @Override
    public void showUnReadMsgPanel(int count) {
        mUnReadMsgPanel.setVisibility(View.VISIBLE);
        // Counts above 999 are shown as "999+" (for example, 1500 shows "999+", while 42 shows
        // 42). The tag always keeps the real number.
        mUnReadCountTv.setText(String.format(getResources().getString(R.string.unread_msg_count), count > 999 ? "999+" : count));
        mUnReadCountTv.setTag(count);
    }

    @Override
    protected void sendAudio(String path) {
        mPresenter.sendVoiceMessage(path);
    }

    @Override
    protected void sendImage(Uri imagePath) {
        mPresenter.sendImageUri(imagePath);
    }

    @Override
    protected void sendImage(ArrayList<PictureInfo> selectPicList) {
        mPresenter.sendImageList(selectPicList);
    }

    @Override
    public void sendTxtMessage(String message) {
        mPresenter.sendTextMessage(message);
    }

    @Override
    public void sendUserDefinedMessage(IMessage iMessage) {
        mPresenter.sendCustomMessage(iMessage);
    }

    /**
     * Call kinds with integer codes; the int valueOf overload sits beside the enum's built-in
     * valueOf(String).
     */
    enum CALL_TYPE {
        UNKNOWN(-1),
        P2P_VOICE_CALL(0),
        P2P_VIDEO_CALL(1);

        int value = 0;

        CALL_TYPE(int value) {
            this.value = value;
        }

        /**
         * Only 0 and 1 map to real types; any other code, including -1, returns UNKNOWN.
         */
        static CALL_TYPE valueOf(int value) {
            switch (value) {
                case 0:
                    return P2P_VOICE_CALL;
                case 1:
                    return P2P_VIDEO_CALL;
                default:
                    return UNKNOWN;
            }
        }
    }
}

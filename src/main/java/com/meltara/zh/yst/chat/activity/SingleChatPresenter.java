/*
 * Drives a one-to-one chat screen. After the base setup it finds or creates the session for
 * mPeerId from the peer's user profile, keeps the nav bar title and read state in step with
 * session updates, and starts the settings, video card and call screens. The Activity comes from
 * the ContextSource, which must be set before any method here runs; for the video and call actions
 * it must also be a SingleChatActivity. registerListener needs mSession to exist, and
 * unRegisterListener detaches the listeners it attached.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.api.zhnative.SDKApi;

import app.rtc.RecordApi;

import android.content.Intent;
import android.net.Uri;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chatdetail.single.SingleChatSettingActivity;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.p2p.VideoVoiceSelectActivity;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;

public class SingleChatPresenter extends BaseChatActivityPresenter {
    private ChatContextHolder.ContextSource contextProvider;
    /**
     * Every use dereferences or casts the provider without a null check, so it must be set before
     * initChildData.
     */
    public void setContextProvider(ChatContextHolder.ContextSource contextProvider) {
		this.contextProvider = contextProvider;
	}

	/**
	 * Peer profile, null until the session or a fetch supplies it. sendCustomMessage does nothing
	 * while it is null.
	 */
	private IUser user;

    private UISession.TargetUpdateListener targetListener;
    private UISession.SessionUpdateListener sessionUpdateListener;
    // 会话列表刷新监听（主要处理会话被删除的情况）
    private SessionCache.SessionListChangeListener sessionListListener;

    /**
     * Highest read version seen so far. Starting at 0 means the first session update with any
     * positive read version refreshes the list.
     */
    private long readVersion = 0;

    /**
     * 初始化SESSION实例
     *
     */
    @Override
    public void initChildData() {
    	// Base setup runs before the session lookup.
    	super.initChildData();

        mSession = SessionCache.inst().findSession(mPeerId);
        if (mSession != null) {
            user = mSession.getUser();

            // session不为空继续
            setDataBySession(true);

            if (user != null) {// 用户信息不为空继续
                // do nothing
            } else {// 用户信息为空请求用户信息
                // The session exists but lacks the profile, so the profile is fetched and stored
                // on the session. A failure only logs.
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(mPeerId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        applyUser((IUser) result);
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        ZLog.D(mPeerId +  " SingleChat mSession NOT SET" + reason);
                    }

                    public void applyUser(IUser user) {
                        SingleChatPresenter.this.user = user;
                        // 更新至session
                        mSession.setUser(SingleChatPresenter.this.user);
                    }
                });
            }
        } else { // session不存在
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(mPeerId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    applyUser((IUser) result);
                }

                @Override
                public void onFailed(int errorCode, String reason) {
                    ZLog.D("BaseChat mSession NOT SET" + reason);
                    // With neither a session nor a profile, the screen closes.
                    finishActivityByHandler();
                }

                public void applyUser(IUser user) {
                    SingleChatPresenter.this.user = user;
                    // mSession stays null until this callback creates the session and
                    // setDataBySession runs.
                    SessionCache.inst().createSession(user, -1, uiSession -> {
                        mSession = uiSession;
                        // session不为空 需要继续
                        setDataBySession(true);
                    });
                }
            });
        }

        // Set at the end, regardless of which branch ran or whether the fetches have finished.
        isAllowCloud = true;
    }

    @Override
    protected void registerListener() {
        // 会话列表监听
        sessionListListener = new SessionCache.SessionListChangeListener() {
            @Override
            public void onSessionListChange() {
                UISession session = SessionCache.inst().findSession(mPeerId);
                // session被删除时，退出聊天界面
                if (session == null) {
                    contextProvider.getContext().finish();
                }
            }
        };

        SessionCache.inst().setSessionListChangeListener(sessionListListener);

        // session监听
        targetListener = new UISession.TargetUpdateListener() {
            @Override
            public void onTargetUpdate(Object targetInfo) {
                user = (IUser) targetInfo;

                // The title changes only when the update is for this peer. The cast assumes the
                // session's target is a user.
                if (mPeerId == user.getId()) {
                    setNavBarTitle(user.getName());
                }
            }
        };

        mSession.setTargetUpdateListener(targetListener);

        sessionUpdateListener = new UISession.SessionUpdateListener() {
            @Override
            public void onSessionUpdate(UISession session) {
                // 已读版本号变大时再刷新
                if (session.getReadVersion() > readVersion) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    readVersion = session.getReadVersion();
                }
            }
        };

        this.mSession.setISessionUpdateListener(sessionUpdateListener);
    }

    @Override
    protected void unRegisterListener() {
        // Session listeners are removed only while a session exists. The session-list listener is
        // removed whenever it was registered.
        if (mSession != null) {
            mSession.removeTargetUpdateListener(targetListener);

            mSession.removeISessionUpdateListener(sessionUpdateListener);
        }

        if (sessionListListener != null) {
            SessionCache.inst().removeSessionListChangeListener(sessionListListener);
            sessionListListener = null;
        }

        targetListener = null;
    }


    @SuppressWarnings("WeakerAccess")
    public void openChatSettings(int request) {
        Intent intent = new Intent();
        intent.setClass(contextProvider.getContext(), SingleChatSettingActivity.class);
        intent.putExtra("user_id", mPeerId);
        // Opens the settings screen for a result using the caller's request code, so the result
        // returns to the Activity's onActivityResult.
        contextProvider.getContext().startActivityForResult(intent, request);
    }


    public void sendVoiceMessage(String voicePath) {
        MsgCache.inst().sendVoiceMessage(mSession, voicePath);
    }

    public void sendImageUri(Uri pathUri) {
        MsgCache.inst().sendImageMessage(mSession, pathUri);
    }

    public void sendImageList(ArrayList<PictureInfo> result) {
        MsgCache.inst().sendImageMessage(mSession, result);
    }

    public void sendTextMessage(String content) {
        MsgCache.inst().sendTextMessage(mSession, content);
    }

    public void sendCustomMessage(IMessage message) {
        try {
            // Without a loaded user the message is dropped silently. Send exceptions are logged at
            // error level instead of being thrown.
            if (user != null)
                ZHOpenSDK.getManager(MsgManager.class).sendMsg(message, null);
        }catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送自定义消息失败")
                    .stack(e).level(ErrLevel.ERROR));
        }
    }

    @Override
    public void clickVideoCardBtn() {
        // The cast requires the ContextSource to return a SingleChatActivity. The action runs only
        // once a session exists.
        SingleChatActivity activity = (SingleChatActivity) contextProvider.getContext();
        if (mSession != null && activity != null) {
            // The video card is created on the card creation page.
            SDKApi.inst().intoVideoChatCreatePageMessages(activity);
            VideoVoiceSelectActivity.setEntrySource(0);
        }
    }

    @Override
    public void clickVideoChatBtn() {

        SingleChatActivity activity = (SingleChatActivity) contextProvider.getContext();
        if (mSession != null && activity != null) {
            // Starts the call from the application context, keyed on the peer id. The voice call
            // below differs only in CallType.
            ZhServiceLocator.getService(RecordApi.class).startCall(activity.getApplicationContext(), mPeerId, 0L, CallType.VIDEO);
        }
    }

    @Override
    public void clickAudioChatBtn() {
        SingleChatActivity activity = (SingleChatActivity)contextProvider.getContext();
        if (mSession != null && activity != null) {
            ZhServiceLocator.getService(RecordApi.class).startCall(activity.getApplicationContext(), mPeerId, 0L, CallType.VOICE);
        }
    }
}

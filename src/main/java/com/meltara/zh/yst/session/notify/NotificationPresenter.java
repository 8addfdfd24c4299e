/*
 * Links the notification screen to the session and message caches. loadSession must run first: it
 * registers the cache callbacks, makes the peer's session current and asks MsgCache to load its
 * messages, after which refreshList and the callbacks feed the bound view. release undoes this: it
 * deletes the local session when it has no message time, clears the current session and unhooks
 * both callbacks.
 */
package com.meltara.zh.yst.session.notify;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

public class NotificationPresenter implements NotifyContract.Presenter {
    private NotifyContract.View2 view = null;

    /**
     * Resolved by loadSession and null before that call; clearSession and release both read it.
     */
    private UISession session;

    @Override
    public void setActor(NotifyContract.View2 view) {
        // Delegates to bindView, which the activity calls directly.
        bindView(view);
    }

    public void bindView(NotifyContract.View2 v) {
        this.view = v;
    }

    public void loadSession(long peerId) {
        registerCallbacks();

        session = SessionCache.inst().findSession(peerId);
        SessionCache.inst().setCurrentSession(session);

        SessionCache.inst().setCurrentIndex(peerId);
        // the cache holds the open session's messages: the inbox's own, as the chats load theirs
        MsgCache.inst().getMessagesLimitCount(peerId, 0, null);
    }

    // 收藏
    public void addFavorite(IMessage msg) {
        Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
        // Success toasts through the view; result code 207009 and every other failure each show
        // their own short toast.
        if (result.isSuc()) {
            view.showToast(R.string.general_collected);
        } else if (result.code() == 207009) {
            ToastUtils.showShortToast(view.getContext(), R.string.general_favoritefailed);
        } else {
            ToastUtils.showShortToast(view.getContext(), R.string.fav_is_empty);
        }
    }

    public void refreshList() {
        view.refreshAdapter(MsgCache.inst().getCacheList());
    }

    public void release() {
        // A last message time of zero or less marks a session with no history, so its local copy
        // is deleted; the null check covers release running without loadSession.
        if (session != null && session.getSession().getLastMsgTime() <= 0) {
            // 没有聊天记录时删除本地会话
            ZHOpenSDK.getManager(SessionManager.class).deleteSession(session.getSession().getTargetId());
        }
        SessionCache.inst().clearCurrentSession();

        MsgCache.inst().setClearMsgCallback(null);
        MsgCache.inst().setMsgListUpdateCallback(null);
    }

    public void clearSession() {
        // Uses the session resolved by loadSession, so it has to be called after that call.
        MsgCache.inst().clearSessionMessage(this.session.getSession().getTargetId());
    }

    public void deleteMessage(IMessage msg) {
        MsgCache.inst().deleteMessage(msg);
    }

    private void registerCallbacks() {
        MsgCache.inst().setClearMsgCallback(v -> view.clearMessage());

        // On a list change, reloads the cached list into the view and then scrolls to the newest
        // row, which overrides refreshAdapter's jump to the top.
        MsgCache.inst().setMsgListUpdateCallback(v -> {
            refreshList();
            view.onListViewMoveToBottom();
        });

    }


}

package com.meltara.zh.yst.session.cache;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.SpecialPublicConfig;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.session.SessionChangeResult;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.SessionManagerExt;
import com.meltara.zh.sdk.im.api.session.constant.SessionChangeType;
import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.AppState;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.spaceclean.ViewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面层的会话缓存：持有全部 UISession（置顶在前，其余按最后一条消息时间倒序），跟随 SDK 的会话
 * 变化、已读回执和登录状态更新，并通知会话列表和未读数的监听者。另记着当前打开的会话、列表的滚动
 * 位置和几个页面之间传递的值。
 */
public class SessionCache {

    private static final String TAG = "SessionCache";

    /**
     * 未读数来源：招乎会话
     */
    public static final int SOURCE_TYPE_IM = 0;

    public interface SessionListChangeListener {
        void onSessionListChange();
    }

    public interface UnReadCountChangeListener {
        void onUnReadCountChange(int sourceType, int unReadCount);
    }

    public interface ISessionCallback {
        void onReceiveSession(UISession session);
    }

    private static volatile SessionCache instance;

    /**
     * 应用是否在前台
     */
    public boolean isFront = true;

    /**
     * 当前会话是否设了聊天背景（消息行据此调整文字颜色）
     */
    public static boolean isSetTheme = false;

    private final List<UISession> sessions = new CopyOnWriteArrayList<>();
    private final List<SessionListChangeListener> listListeners = new CopyOnWriteArrayList<>();
    private final List<UnReadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();

    private boolean loaded = false;
    private UISession currentSession;
    private long currentHalfTargetId;
    private long currentIndex;
    private List<ViewBean> transmitParams;
    private boolean isNotifySet = true;
    private String lastPopUpImg;
    private int firstVisiblePosition;
    private int firstFromTop;

    private SessionCache() {
    }

    public static SessionCache inst() {
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        instance.ensureLoaded();
        return instance;
    }

    /**
     * SDK 初始化成功后第一次用到时读入全部会话并注册监听。
     */
    private synchronized void ensureLoaded() {
        if (loaded || !ZHOpenSDK.isInitSuc()) {
            return;
        }
        loaded = true;
        reload();
        ZHOpenSDK.getManager(SessionManager.class).observeSessionListChange().setObserver(
                new EventObserver<List<SessionChangeResult>>() {
                    @Override
                    public void onEvent(List<SessionChangeResult> results) {
                        ZHOpenSDK.getMainHandler().post(() -> onSessionListChanged(results));
                    }
                });
        ZHOpenSDK.getManager(SessionManager.class).observeSessionUpdate(-1L).setObserver(
                new EventObserver<List<ISession>>() {
                    @Override
                    public void onEvent(List<ISession> updated) {
                        ZHOpenSDK.getMainHandler().post(() -> onSessionsUpdated(updated));
                    }
                });
        // a group's change (members, name, notice) reaches its session, whose screens show the group
        ZHOpenSDK.getManager(GroupManager.class).observeGroupInfoUpdate(0).setObserver(group -> ZHOpenSDK.getMainHandler().post(() -> {
            UISession session = findSession(group.getId());
            if (session != null) {
                session.setGroup(group);
            }
        }));
        ZHOpenSDK.getManager(SessionManagerExt.class).observeSesReadReceipt().setObserver(
                new EventObserver<List<IReadReceiptEvent>>() {
                    @Override
                    public void onEvent(List<IReadReceiptEvent> events) {
                        ZHOpenSDK.getMainHandler().post(() -> {
                            for (IReadReceiptEvent event : events) {
                                UISession session = findSession(event.getTargetId());
                                if (session == null) {
                                    // the receipts fetched at login can come before the login's
                                    // own reload of the list, which is empty until then
                                    reload();
                                    session = findSession(event.getTargetId());
                                }
                                if (session != null) {
                                    session.setReadVersion(event.getVersion());
                                }
                            }
                        });
                    }
                });
        ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange().setObserver(event -> {
            if (event.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    reload();
                    notifyListChange();
                });
            } else if (event.getLoginStatus() == LoginStatus.OFFLINE_SELF
                    || event.getLoginStatus() == LoginStatus.OFFLINE_FORCE) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    sessions.clear();
                    currentSession = null;
                    notifyListChange();
                });
            }
        });
        ZHOpenSDK.getManager(SystemManagerExt.class).observeAppStateChange().setObserver(
                state -> isFront = state == AppState.FRONT);
    }

    private synchronized void reload() {
        Result<List<ISession>> result = ZHOpenSDK.getManager(SessionManager.class).getAllSessions();
        if (!result.isSuc() || result.result() == null) {
            ZLog.E(TAG, "load sessions failed");
            return;
        }
        List<UISession> loadedSessions = new ArrayList<>();
        for (ISession iSession : result.result()) {
            UISession old = findSession(iSession.getTargetId());
            if (old != null) {
                old.setSession(iSession);
                loadedSessions.add(old);
            } else {
                UISession session = new UISession(iSession);
                loadTarget(session);
                loadedSessions.add(session);
            }
        }
        sort(loadedSessions);
        sessions.clear();
        sessions.addAll(loadedSessions);
    }

    private void onSessionListChanged(List<SessionChangeResult> results) {
        for (SessionChangeResult result : results) {
            ISession iSession = result.getSession();
            if (iSession == null) {
                continue;
            }
            UISession old = findSession(iSession.getTargetId());
            if (result.getType() == SessionChangeType.DELETE) {
                if (old != null) {
                    sessions.remove(old);
                    if (old == currentSession) {
                        currentSession = null;
                    }
                }
            } else if (old != null) {
                old.setSession(iSession);
            } else {
                UISession session = new UISession(iSession);
                loadTarget(session);
                sessions.add(session);
            }
        }
        resort();
        notifyListChange();
    }

    private void onSessionsUpdated(List<ISession> updated) {
        for (ISession iSession : updated) {
            UISession old = findSession(iSession.getTargetId());
            if (old != null) {
                old.setSession(iSession);
                old.notifySessionUpdate();
            } else {
                UISession session = new UISession(iSession);
                loadTarget(session);
                sessions.add(session);
            }
        }
        resort();
        notifyListChange();
    }

    /**
     * 异步取会话对象的资料（用户、群、公众号），取到后交给 UISession。
     */
    private void loadTarget(final UISession session) {
        long targetId = session.getTargetId();
        MsgActorType type = session.getTargetType();
        if (type == MsgActorType.SINGLE) {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(targetId, new ResultCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    ZHOpenSDK.getMainHandler().post(() -> session.setUser(user));
                }

                @Override
                public void onFailed(int code, String msg) {
                    ZLog.E(TAG, "fetch user " + targetId + " failed: " + msg);
                }
            });
        } else if (type == MsgActorType.GROUP) {
            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(targetId, new ResultCallback<IGroup>() {
                @Override
                public void onSuccess(IGroup group) {
                    ZHOpenSDK.getMainHandler().post(() -> {
                        session.setGroup(group);
                        notifyListChange();
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    ZLog.E(TAG, "fetch group " + targetId + " failed: " + msg);
                }
            });
        } else if (type == MsgActorType.PUBLIC_PLATFORM) {
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(targetId, new ResultCallback<IPublic>() {
                @Override
                public void onSuccess(IPublic publicInfo) {
                    ZHOpenSDK.getMainHandler().post(() -> session.setPublic(publicInfo));
                }

                @Override
                public void onFailed(int code, String msg) {
                    ZLog.E(TAG, "fetch public " + targetId + " failed: " + msg);
                }
            });
        }
    }

    private void resort() {
        List<UISession> copy = new ArrayList<>(sessions);
        sort(copy);
        sessions.clear();
        sessions.addAll(copy);
    }

    private static void sort(List<UISession> list) {
        Collections.sort(list, new Comparator<UISession>() {
            @Override
            public int compare(UISession a, UISession b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                if (a.isTop()) {
                    return Long.compare(b.getTopTime(), a.getTopTime());
                }
                return Long.compare(sortTime(b), sortTime(a));
            }
        });
    }

    private static long sortTime(UISession session) {
        ISession s = session.getSession();
        return Math.max(s.getLastMsgTime(), s.getDraftMsgTime());
    }

    private void notifyListChange() {
        for (SessionListChangeListener listener : listListeners) {
            listener.onSessionListChange();
        }
        int count = getTotalUnmaskedUnreadCount();
        for (UnReadCountChangeListener listener : unreadListeners) {
            listener.onUnReadCountChange(SOURCE_TYPE_IM, count);
        }
    }

    /*会话查询*/

    public List<UISession> getAllSessions() {
        return new ArrayList<>(sessions);
    }

    public UISession findSession(long targetId) {
        for (UISession session : sessions) {
            if (session.getTargetId() == targetId) {
                return session;
            }
        }
        return null;
    }

    public List<UISession> getSessionListByType(List<MsgActorType> types) {
        List<UISession> list = new ArrayList<>();
        for (UISession session : sessions) {
            if (types.contains(session.getTargetType())) {
                list.add(session);
            }
        }
        return list;
    }

    public List<UISession> getSingleSessions() {
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.SINGLE);
        return getSessionListByType(types);
    }

    public List<UISession> getPublicSessions() {
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.PUBLIC_PLATFORM);
        return getSessionListByType(types);
    }

    /**
     * 单聊和群聊会话
     */
    public List<UISession> getCommonSessions() {
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.SINGLE);
        types.add(MsgActorType.GROUP);
        return getSessionListByType(types);
    }

    /**
     * 可转发到的会话：单聊和群聊，不含系统通知和固定会话。
     */
    public List<UISession> getForwardSessions() {
        List<UISession> list = new ArrayList<>();
        for (UISession session : getCommonSessions()) {
            if (!isMessageNotify(session.getTargetId()) && !isSessionFixed(session.getTargetId())) {
                list.add(session);
            }
        }
        return list;
    }

    public List<UISession> getTopSessions() {
        List<UISession> list = new ArrayList<>();
        for (UISession session : sessions) {
            if (session.isTop()) {
                list.add(session);
            }
        }
        return list;
    }

    /**
     * 系统通知会话：只能查看和删除。
     */
    public boolean isMessageNotify(long targetId) {
        return ZHUtils.isSystemNotifyId(targetId);
    }

    /**
     * 固定会话（账单公众号）：不能置顶、删除或回复。
     */
    public boolean isSessionFixed(long targetId) {
        return targetId == SpecialPublicConfig.getBillId();
    }

    /**
     * 未开免打扰的会话的未读数之和。
     */
    public int getTotalUnmaskedUnreadCount() {
        int count = 0;
        for (UISession session : sessions) {
            if (!session.isMask()) {
                count += session.getUnreadCount();
            }
        }
        return count;
    }

    /*会话增删*/

    /**
     * 取得或创建与 actor 的会话，通过 callback 交回。
     *
     * @param groupType 群类型，不是群时为 -1
     */
    public void createSession(IMsgActor actor, int groupType, ISessionCallback callback) {
        UISession session = findSession(actor.getId());
        if (session == null) {
            Result<ISession> result = ZHOpenSDK.getManager(SessionManager.class).createSession(actor, "");
            if (!result.isSuc() || result.result() == null) {
                ZLog.E(TAG, "createSession failed: " + actor.getId());
                return;
            }
            session = findSession(actor.getId());
            if (session == null) {
                session = new UISession(result.result());
                sessions.add(session);
                resort();
            }
        }
        if (groupType >= 0) {
            session.setGroupType(groupType);
        }
        session.setTarget(actor);
        notifyListChange();
        if (callback != null) {
            callback.onReceiveSession(session);
        }
    }

    public void deleteSession(UISession session) {
        if (session == null) {
            return;
        }
        ZHOpenSDK.getManager(SessionManager.class).deleteSession(session.getTargetId());
        sessions.remove(session);
        if (session == currentSession) {
            currentSession = null;
        }
        notifyListChange();
    }

    /**
     * 一条 @我 的消息被撤回：更新该会话的 @我 提示。
     */
    public void UpdateRevokeAtMe(long targetId) {
        UISession session = findSession(targetId);
        if (session != null) {
            session.revokeAtMe();
            notifyListChange();
        }
    }

    /*当前会话*/

    public UISession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(UISession session) {
        this.currentSession = session;
    }

    public void clearCurrentSession() {
        this.currentSession = null;
    }

    public long getCurrentTargetId() {
        return currentSession == null ? 0 : currentSession.getTargetId();
    }

    public long getCurrentHalfTargetId() {
        return currentHalfTargetId;
    }

    public void setCurrentHalfTargetId(long targetId) {
        this.currentHalfTargetId = targetId;
    }

    public long getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 当前打开的会话（或会话夹）的标识，用于平板分屏时选中列表项。
     */
    public void setCurrentIndex(long index) {
        this.currentIndex = index;
    }

    /*监听*/

    public void setSessionListChangeListener(SessionListChangeListener listener) {
        if (listener != null && !listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    public void removeSessionListChangeListener(SessionListChangeListener listener) {
        listListeners.remove(listener);
    }

    public void setUnReadCountChangeListener(UnReadCountChangeListener listener) {
        if (listener != null && !unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
    }

    public void removeUnReadCountChangeListener(UnReadCountChangeListener listener) {
        unreadListeners.remove(listener);
    }

    /*页面间传递的值*/

    public List<ViewBean> getTransmitParams() {
        return transmitParams;
    }

    public void setTransmitParams(List<ViewBean> params) {
        this.transmitParams = params;
    }

    public boolean getIsNotifySet() {
        return isNotifySet;
    }

    public void setNotifyFlag(boolean flag) {
        this.isNotifySet = flag;
    }

    public String getLastPopUpImg() {
        return lastPopUpImg;
    }

    public void setLastPopUpImg(String path) {
        this.lastPopUpImg = path;
    }

    /**
     * 记下会话列表的滚动位置，回到列表时恢复。
     */
    public void setFirstPosition(int position, int fromTop) {
        this.firstVisiblePosition = position;
        this.firstFromTop = fromTop;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getFirstFromTop() {
        return firstFromTop;
    }
}

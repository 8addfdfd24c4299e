/*
 * Keeps an in-memory copy of the open chat's messages in step with the IM SDK, builds and sends
 * outgoing messages of many payload kinds, and keeps at-me and file counters. A singleton
 * registers SDK observers in its constructor. Login, receive and change events are re-posted to
 * one background HandlerThread, so they are handled one after another. That handling changes
 * mMsgList under the object's monitor and tells the UI through callbacks posted to the main
 * thread. Paging methods fill mMsgList from the local store around its first or last entry; send
 * methods never touch it, and an outgoing message enters it only when an UPDATE event reports it
 * as SENDING for the open session.
 */
package com.meltara.zh.yst.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.QueryDirection;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.refresh.LimitHandler;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.lang.SecurityUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.avatar.AvatarManager;
import com.meltara.zh.sdk.im.api.avatar.AvatarObj;
import com.meltara.zh.sdk.im.api.ext_yst.ExternalMsgModel;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.CmdMsgManager;
import com.meltara.zh.sdk.im.api.message.FeedbackParam;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.QuickQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgDeleteInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgRevokeInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgUpdateInfo;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICallHistoryPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ISignalPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.PayloadParser;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.fragment.EmotionGroup;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.chat.fragment.entity.Emoji;
import com.meltara.zh.yst.common.UIConst;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.manager.ServiceConfigCache;
import com.meltara.zh.yst.model.MeetingBean;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.CallHistoryBean;
import com.meltara.zh.yst.session.SessionListFragment;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.InnerNotifyManager;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import app.account.SystemInterface;
import app.blockcanary.EmoticonCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton obtained through inst(). mMsgList and its bookkeeping are guarded by this
 * object's monitor, so the synchronized methods can be called from the worker thread, the main
 * thread and task threads alike. Callers get copies of the list rather than the live list.
 */
public class MsgCache {

    /**
     * Page size for getEarlyMessage, getNextPageMessage and fetchEarlyMessage; fetchEarlyMessage
     * asks for 21 instead of 20 when it is given a maxWalkTime.
     */
    private final static int PAGE_MAX_COUNT = 20;
    /**
     * Size threshold in bytes for local videos picked in sendImageMessage: 50 * 1024 * 1024 =
     * 52,428,800. A video is refused only when it is both larger than this and longer than 300000
     * ms, so a 60 MB clip of three minutes is still sent.
     */
    private final static int VIDEO_MAX_SIZE = 50 * 1024 * 1024;
    /**
     * volatile so that the double-checked locking in inst() cannot hand another thread a reference
     * to an instance whose constructor has not finished.
     */
    private static volatile MsgCache instance = null;
    /**
     * Emoticon codes already handed to the lookup in getEmoticon; a code in this set is not looked
     * up again. Reads and writes happen inside synchronized (instance), and nothing in this class
     * removes entries, so each code is processed at most once per process.
     */
    private final Set<String> emotionCodeReqSet = new HashSet<>();
    /**
     * Built-in smiley codes, loaded lazily from R.array.basic_smiley_code_array on the first
     * emoticon lookup. Until then it is null, and findSmileyInCodeArray returns -1.
     */
    private String[] mSmileyCodeTotal = null;
    /**
     * Message picked by the UI; it is only stored and returned, and nothing else in this class
     * reads it.
     */
    private IMessage mSelectedMessage;
    /**
     * Ids of open-session messages whose latest UPDATE had status SENDING. updateMsgCurrent adds
     * and removes entries, and updateMsgDelete drops deleted ids. getEarlyMessage tries in-place
     * replacement only while this map is non-empty. The map itself is not synchronized, but every
     * access here is inside a synchronized method.
     */
    private Map<String, IMessage> sendingMap = new HashMap<>();
    /**
     * Messages of the open session, re-sorted by time when received or updated messages arrive.
     * Every read or write goes through a synchronized method or clearMsg, and outside code gets
     * copies from getCacheList and the paging methods.
     */
    private final List<IMessage> mMsgList = new ArrayList<>();
    /**
     * Peer last passed to getMessages. When it changes from one positive id to another,
     * getMessages empties mMsgList, so messages of two sessions do not mix. The value 0 means no
     * peer yet and does not trigger a clear.
     */
    private long mLastPeerId = 0L;
    /**
     * Unread counter for the open chat, with -1 meaning unset. It moves only while positive: each
     * arrival adds one and each deletion subtracts one, so 0 or -1 stays put until setUnReadCount.
     * Example: set to 3, then two new messages arrive and one is deleted, giving 4.
     */
    private int mUnReadCount = -1;

    /**
     * Single-argument callback type used for the clear, list-update and other-session
     * notifications; the Void variants are always called with null.
     */
    public interface Callback2<T> {
        void accept(T param);
    }

    public IMessage getSelectedMessage() {
        return mSelectedMessage;
    }

    public void setSelectedMessage(IMessage mSelectedMessage) {
        this.mSelectedMessage = mSelectedMessage;
    }

    /**
     * Called directly, on the caller's thread, by clearSessionMessage after the open session's
     * messages are cleared. Only one listener is kept, and setting another replaces it.
     */
    private Callback2<Void> clrMsgCallback;

    public void setClearMsgCallback(Callback2<Void> callback) {
        clrMsgCallback = callback;
    }

    private void notifyMsgClear() {
        if (clrMsgCallback != null) {
            clrMsgCallback.accept(null);
        }
    }

    /**
     * Listener for any change of mMsgList or a newly downloaded emoticon. notifyMsgUpdate never
     * calls it directly; it runs through msgUpdateRun posted on listHandler.
     */
    private Callback2<Void> msgListUpdateCallback;

    public void setMsgListUpdateCallback(Callback2<Void> callback) {
        msgListUpdateCallback = callback;
    }

    /**
     * This null check only avoids posting when nobody listens. msgUpdateRun checks again because
     * the listener may be replaced or removed before the post runs. Every update request hands the
     * same msgUpdateRun object to listHandler.postLimit.
     */
    private void notifyMsgUpdate() {
        if (msgListUpdateCallback != null) {
            listHandler.postLimit(msgUpdateRun);
        }
    }

    /**
     * Receives the peer id of an incoming message for a session other than the open one. It is fed
     * by receivedMessage through notifyOtherSession.
     */
    private Callback2<Long> otherSessionMsgCallback;

    public void setOtherSessionMsgCallback(Callback2<Long> callback) {
        otherSessionMsgCallback = callback;
    }

    /**
     * Delivery happens on the main looper 500 ms later. Example: one batch with messages from
     * peers 5, 5 and 9 makes three posts, which deliver 5, 5 and 9.
     */
    private void notifyOtherSession(long peerId) {
        if (otherSessionMsgCallback != null) {
            OtherSessionRunnable run = new OtherSessionRunnable();
            run.setPeerId(peerId);
            // Each delayed post gets its own runnable holding its own peerId. Earlier posts are
            // not removed, so the callback fires once per call.
            uiHandler.postDelayed(run, 500);
        }
    }

    /**
     * Main-looper handler, used only for the delayed other-session notices.
     */
    private Handler uiHandler;
    /**
     * Built on the SDK main handler with the argument 100. List-update notices go through its
     * postLimit instead of a plain post.
     */
    private LimitHandler listHandler;
    /**
     * Handler on the "MsgCacheHandler" thread started in the constructor. The login, receive and
     * change observers re-post their work here, so that handling runs one event at a time on this
     * thread. External-message events are the exception and are not re-posted.
     */
    private Handler wkHandler;
    /**
     * Reads the listener again at run time, so a listener cleared after the post is not called.
     */
    private Runnable msgUpdateRun = () -> {
        if (msgListUpdateCallback != null) {
            msgListUpdateCallback.accept(null);
        }
    };

    /**
     * Carries one peer id to otherSessionMsgCallback. The listener is read when the runnable runs,
     * not when it is created.
     */
    private class OtherSessionRunnable implements Runnable {
        long peerId;

        public void setPeerId(long peerId) {
            this.peerId = peerId;
        }

        @Override
        public void run() {
            if (otherSessionMsgCallback != null) {
                otherSessionMsgCallback.accept(peerId);
            }
        }
    }

    /**
     * Double-checked locking. The first check without the lock keeps the common path lock-free;
     * the second check under the class lock makes sure only one instance is built when two threads
     * race here on first use.
     */
    public static MsgCache inst() {
        if (instance == null) {
            synchronized (MsgCache.class) {
                if (instance == null) {
                    instance = new MsgCache();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers, including msgUpdateRun and sessionDeleteUpdateDirectRunnable, have
     * already run here. The observers read wkHandler only
     * when an event fires, so no event may arrive before wkHandler is assigned at the end of this
     * constructor.
     */
    private MsgCache() {
        initObservers();
        uiHandler = new Handler(Looper.getMainLooper());
        listHandler = new LimitHandler(ZHOpenSDK.getMainHandler(), 100);
        HandlerThread thread = new HandlerThread("MsgCacheHandler");
        thread.start();
        wkHandler = new Handler(thread.getLooper());
    }

    /**
     * Returns a snapshot, so callers can iterate while the worker thread keeps changing mMsgList.
     */
    public synchronized List<IMessage> getCacheList() {
        return new ArrayList<>(mMsgList);
    }

    public synchronized int getCacheSize() {
        return mMsgList.size();
    }

    /**
     * Receives external messages as text. Single events pass the raw string from the SDK;
     * getExternalMsg passes a JSON array with isHistoryMsg set to true.
     */
    public interface ExternalMsgCallback {
        void receivedMsg(String msg, boolean isHistoryMsg);
    }

    /**
     * Static, so one callback serves the whole process. It is called directly in the external
     * observer without wkHandler, and on the caller's thread in getExternalMsg.
     */
    private static ExternalMsgCallback externalMsgCallBack;

    public static void setCallback(ExternalMsgCallback callback) {
        externalMsgCallBack = callback;
    }

    /**
     * Runs from the constructor, before wkHandler is assigned. It registers four observers: login
     * status, received messages, external messages and message changes. The login, receive and
     * change handlers read wkHandler only when an event fires.
     */
    private void initObservers() {
        //接收消息
        MsgManager msgManager = ZHOpenSDK.getManager(MsgManager.class);
        SystemManager systemManager = ZHOpenSDK.getManager(SystemManager.class);
        // On each CONNECT_SUCCESS, failed messages in the cache are resent and both counters are
        // recounted on the SDK main handler. removeCallbacks comes first, so a recount that is
        // still pending is replaced rather than doubled.
        systemManager.observeLoginStatusChange().setObserver(event -> {
            wkHandler.post(() -> {
                if (event.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                    resendMessages();
                    ZHOpenSDK.getMainHandler().removeCallbacks(sessionDeleteUpdateDirectRunnable);
                    ZHOpenSDK.getMainHandler().post(sessionDeleteUpdateDirectRunnable);
                }
            });
        });
        // Observes received messages for all peers, the -1 argument. The first pass only counts
        // at-me and file messages to decide whether the counters need a recount. The second pass
        // updates the cache and the in-app notices per peer.
        msgManager.observeReceiveMsg((long) -1).setObserver(msg -> {
            wkHandler.post(() -> {
                // These counts are local to the batch and are only compared with zero.
                // getTimeStamp is computed again for every message it is needed for.
                int at7daysCount = 0;
                int file30daysCount = 0;
                Collection<List<IMessage>> msgs = msg.msgMap().values();
                for (List<IMessage> messages : msgs) {
                    for (IMessage message : messages) {
                        long time = message.getTime();
                        IMsgPayload payload = message.getPayload();
                        // 263: @文本消息, 272: 自定义消息(子类型4为文件消息)
                        if (payload.getType() == PayloadTypeDef.AT_TEXT) {
                            // Counts only at-text messages sent since midnight seven days back,
                            // and only when the logged-in user is among those addressed. Example:
                            // a message from two days ago addressed to user 100 counts when the
                            // current user id is 100.
                            if (time >= getTimeStamp(7)) {
                                IAtTextPayload atTextPayload = (IAtTextPayload) payload;
                                if (atTextPayload.isAtUser(ZhServiceLocator.getService(SystemInterface.class).getUserId())) {
                                    at7daysCount++;
                                }
                            }
                        } else if (payload.getType() == PayloadTypeDef.CUSTOM) {
                            // A custom payload of subtype 4 within the last 30 days counts as a
                            // file message. The subtype is tested first, so other subtypes skip
                            // the time computation.
                            if (4 == ((ICustomPayload) payload).getSubType() && time >= getTimeStamp(30)) {
                                file30daysCount++;
                            }
                        }

                    }
                }
                // A batch with @-me or recent file messages has both counters recounted from the
                // store, where these already are (the login's recount may have counted them); a
                // batch without them leaves the counters and their listeners alone.
                if (at7daysCount > 0 || file30daysCount > 0) {
                    ZHOpenSDK.getMainHandler().removeCallbacks(sessionDeleteUpdateDirectRunnable);
                    ZHOpenSDK.getMainHandler().post(sessionDeleteUpdateDirectRunnable);
                }
                // History batches still feed the counter check above but never touch the open chat
                // cache or raise notices. For live batches, each peer's list goes through
                // receivedMessage and then notifyInnerNotification.
                if (msg.type() != IMsgReceiveEvent.ReceiveType.HISTORY) {
                    for (long peerId : msg.msgMap().keySet()) {
                        receivedMessage(msg.msgMap().get(peerId));
                        notifyInnerNotification(msg.msgMap().get(peerId));
                    }
                }
            });

        });

        // Runs on whatever thread the SDK calls the observer on, without wkHandler. It passes the
        // SDK's raw external string, with isOffLine as the history flag. With no callback set, the
        // event is dropped.
        msgManager.observeExternalReceiveMsg().setObserver(event -> {
            if (externalMsgCallBack != null) {
                externalMsgCallBack.receivedMsg(event.getExternal(), event.isOffLine());
            }
        });
        //消息状态改变
        //接收到消息变更类型 删除/撤回/更新, 观察这些消息的peerId
        msgManager.observeMsgChange(null, 0, null).setObserver(event -> {
            // Work moves to wkHandler like the other observers. The switch handles REVOKE, DELETE
            // and UPDATE; any other type passes through with no effect.
            wkHandler.post(() -> {
                switch (event.type()) {
                    case REVOKE:
                        // First pass: for each revoke that belongs to the open session and carries
                        // a message, that message replaces the cached copy with the same id
                        // through updateMsgCurrent, which also posts a list update.
                        IMsgRevokeInfo revokeInfo = (IMsgRevokeInfo) event.info();
                        UISession sessionRevoke = SessionCache.inst().getCurrentSession();
                        for (IMsgRevokeInfo.RevokeInfo revoke : revokeInfo.detail()) {
                            if (sessionRevoke != null &&
                                    sessionRevoke.getSession().getTargetId() == revoke.targetId) {
                                if (revoke.msg != null) {
                                    updateMsgCurrent(new ArrayList<>(Collections.singleton(revoke.msg)));
                                }
                            }
                        }
                        // Second pass, for every revoke regardless of session. Only a successful
                        // revoke that carries a message changes a counter, by one per message.
                        for (IMsgRevokeInfo.RevokeInfo revoke : revokeInfo.detail()) {
                            //撤回成功的@我消息或文件消息要修改计数
                            if (!revoke.isSuc || revoke.msg == null) continue;
                            IMsgPayload payload = revoke.msg.getPayload();
                            int type = payload.getType();
                            if (type != 263 && type != 272) {
                                continue;
                            }
                            // At-me revoke: the at counter drops by one. When the revoke names a
                            // non-zero target, SessionCache.UpdateRevokeAtMe is also called with
                            // that target.
                            if (type == 263) {
                                IAtTextPayload atTextPayload = (IAtTextPayload) payload;
                                if (atTextPayload.isAtUser(ZhServiceLocator.getService(SystemInterface.class).getUserId())) {
                                    updateDirectCount(0, -1);
                                    if (revoke.targetId != 0L) {
                                        SessionCache.inst().UpdateRevokeAtMe(revoke.targetId);
                                    }
                                }
                            }
                            // A revoked custom message of subtype 4 lowers the file counter by
                            // one.
                            if (type == 272) {
                                ICustomPayload customPayload = (ICustomPayload) payload;
                                if (4 == customPayload.getSubType()) {
                                    updateDirectCount(1, -1);
                                }
                            }

                        }
                        break;
                    case DELETE:
                        IMsgDeleteInfo deleteInfo = (IMsgDeleteInfo) event.info();
                        UISession sessionDelete = SessionCache.inst().getCurrentSession();
                        if (sessionDelete != null && sessionDelete.getSession().getTargetId() == deleteInfo.targetId()) {
                            // No message id means the whole session was cleared, so the counters
                            // are recounted 500 ms later instead of adjusted one by one. Removing
                            // the pending runnable first turns a burst of such events into one
                            // recount after the last one.
                            if (TextUtils.isEmpty(deleteInfo.msgId())) {
                                ZHOpenSDK.getMainHandler().removeCallbacks(sessionDeleteUpdateDirectRunnable);
                                ZHOpenSDK.getMainHandler().postDelayed(sessionDeleteUpdateDirectRunnable, 500);
                            } else {
                                // Single-message delete: the id leaves the cache and sendingMap
                                // first. Then a counter is decremented if the message was an at-me
                                // within seven days or a file message.
                                updateMsgDelete(deleteInfo.msgId());
                                //会话有文件消息和@我的消息 则要更新文件计数和@计数
                                IMessage deleteMsg = deleteInfo.msg();
                                if (deleteMsg.getPayload().getType() == PayloadTypeDef.AT_TEXT
                                        && deleteMsg.getTime() >= getTimeStamp(7)
                                        && ((IAtTextPayload) deleteMsg.getPayload()).isAtUser(ZhServiceLocator.getService(SystemInterface.class).getUserId())) {
                                    updateDirectCount(0, -1);
                                }
                                // No time window is applied to the file decrement, unlike the
                                // seven-day window for at-me messages just above.
                                if (deleteMsg.getPayload().getType() == PayloadTypeDef.CUSTOM &&
                                        ((ICustomPayload) deleteMsg.getPayload()).getSubType() == ICustomPayload.SUBTYPE_FILE) {
                                    updateDirectCount(1, -1);
                                }

                            }

                        } else {
                            // Outside the open session, only a whole-session clear while no
                            // session is open triggers the delayed recount. A single message
                            // deleted in another session changes neither the cache nor the
                            // counters.
                            if (sessionDelete == null && TextUtils.isEmpty(deleteInfo.msgId())) {
                                ZHOpenSDK.getMainHandler().removeCallbacks(sessionDeleteUpdateDirectRunnable);
                                ZHOpenSDK.getMainHandler().postDelayed(sessionDeleteUpdateDirectRunnable, 500);
                            }
                        }
                        break;
                    case UPDATE:
                        IMsgUpdateInfo updateInfo = (IMsgUpdateInfo) event.info();
                        UISession currentSession = SessionCache.inst().getCurrentSession();
                        // Each peer's list goes to updateMsgCurrent when it is the open session.
                        // Otherwise it goes to updateMsgNoCurrent, which only drops messages that
                        // reached SUCCESS.
                        for (long peerId : updateInfo.msgMap().keySet()) {
                            if (currentSession == null || currentSession.getSession().getTargetId() != peerId) {
                                updateMsgNoCurrent(updateInfo.msgMap().get(peerId));
                            } else {
                                updateMsgCurrent(updateInfo.msgMap().get(peerId));
                            }
                        }
                        break;
                }
            });

        });
    }

    /**
     * Pulls stored external messages synchronously, wraps each as an ExternalMsgModel and delivers
     * them all as one JSON array with the history flag set. The store is cleared only after a
     * callback received them, so with no callback they stay for a later call. A failed query does
     * nothing.
     */
    public void getExternalMsg() {
        YSTManager yst = ZHOpenSDK.getManager(YSTManager.class);
        Result<List<IMessage>> result = yst.getExternalMessages();
        if (result.isSuc()) {
            List<ExternalMsgModel> imsgs = new ArrayList<>();
            for (IMessage msg : result.result()) {
                ExternalMsgModel ysModel = new ExternalMsgModel(msg);
                imsgs.add(ysModel);
            }
            if (externalMsgCallBack != null) {
                externalMsgCallBack.receivedMsg(GSON.toJson(imsgs), true);
                yst.clearExternalMessages();
            }
        }
    }

    /**
     * Raises at most one in-app notice per received batch, and only for group messages. Group info
     * is fetched once per message, so one group may be fetched several times, and wait counts the
     * fetches still outstanding. Example: three group messages start wait at 3, and the callback
     * that brings it to 0 picks among the messages whose group qualified.
     */
    private void notifyInnerNotification(List<IMessage> message) {
        List<IMessage> messages = new ArrayList<>();
        for (IMessage msg : message) {
            if (MsgActorType.GROUP.equals(msg.getTargetType())) {
                messages.add(msg);
            }
        }
        // A batch without group messages stops here, which also keeps wait from starting at 0.
        if (messages.size() == 0) return;
        // decrementAndGet returns a distinct value to each callback, so two callbacks never see
        // the same count. present is filled by the callbacks and read by the one that reaches 0.
        AtomicInteger wait = new AtomicInteger(messages.size());
        List<IMessage> present = new ArrayList<>();
        for (IMessage msg : messages) {
            long id = msg.getTargetId();
            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(id, new ResultCallback<IGroup>() {
                @Override
                public void onSuccess(IGroup result) {
                    handleGroup(result);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    handleGroup(null);
                }

                public void handleGroup(IGroup result) {
                    // The count is decremented from onSuccess and onFailed. The notice step runs in
                    // the callback that brings it to 0 or below.
                    int count = wait.decrementAndGet();
                    // Only a group of type 2 that is not on do-not-disturb qualifies. A failed
                    // fetch passes null and counts down without adding anything.
                    if (result != null && 2 == result.getGroupType() && !result.isDND()) {
                        present.add(msg);
                    }
                    if (count <= 0) {
                        if (present.size() == 0) {
                            return;
                        }
                        IMessage present1 = pickLatest(present);
                        notifyInner(present1);
                    }
                }

                // With one entry, that entry is returned. Otherwise this returns the last message
                // in list order whose time is positive, or null if none is. The list order is the
                // order in which the group fetches completed, not message time.
                private IMessage pickLatest(List<IMessage> present) {
                    IMessage chosen = null;
                    if (present.size() == 1) {
                        chosen = present.get(0);
                    } else {
                        for (IMessage c : present) {
                            if (c.getTime() > 0) {
                                chosen = c;
                            }
                        }
                    }
                    return chosen;
                }
            });
        }
    }

    /**
     * Looks up the sender for a display name and the avatar for the same id, then hands both to
     * notifyMessage. Only onSuccess is overridden here.
     */
    private void notifyInner(IMessage msg) {
        long sendId = msg.getSenderId();
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(sendId, new SimpleCallback<IUser>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(IUser result) {
                handleUser(result);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            public void handleUser(IUser result) {
                String name = result.getName();
                AvatarObj avatar = ZHOpenSDK.getManager(AvatarManager.class).getAvatar(sendId);
                notifyMessage(avatar, name, msg);
            }
        });
    }

    /**
     * innerNotifiable is checked at display time, after the asynchronous lookups, so it reflects
     * the screen state at that moment rather than when the message arrived.
     */
    private void notifyMessage(AvatarObj avatar, String name, IMessage present) {
        if (!innerNotifiable(present.getTargetId())) {
            return;
        }
        InnerNotifyManager.getInstance().show(present, avatar, name);
    }

    /**
     * True while a half-screen chat is open; receivedMessage then skips other-session notices.
     */
    private boolean isHalfNow() {
        return SessionCache.inst().getCurrentHalfTargetId() != 0;
    }

    /**
     * Rules in order: a half screen open for another peer always allows the notice. Otherwise the
     * app must be in front, with a top activity whose class name does not start with "com.meltara.zh".
     * The INNER_NOTIFY config must equal "allow_inner_notify", and the session list must not be in
     * front. Everything else returns false, including a half screen for the same peer.
     */
    private boolean innerNotifiable(long peerId) {
        // All state is read once at the start. Trace: halfId 7 with peerId 9 returns true at once,
        // while halfId 7 with peerId 7 skips that return and is decided by the front, activity,
        // config and session-list checks below.
        long halfId = SessionCache.inst().getCurrentHalfTargetId();
        boolean isFront = SessionCache.inst().isFront;
        Activity top = SDKApi.inst().getCurrentContext();
        //如果半屏出来就通知
        if (halfId != 0 && halfId != peerId) {
            return true;
        }
        if (isFront && top != null) {
            if (!top.getComponentName().getClassName().startsWith("com.meltara.zh")) {
                String cfg = ServiceConfigCache.getInstance().getConfig("INNER_NOTIFY");
                //当前不在消息列表，应用在前台，不在当前会话页面
                if (!"allow_inner_notify".equals(cfg) || SessionListFragment.isFront()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts ascending by time. Collections.sort is stable, so messages with equal times keep their
     * current relative order.
     */
    private void sortMessageBySequence(List<IMessage> messages) {
        Collections.sort(messages, (m1, m2) -> Long.compare(m1.getTime() - m2.getTime(), 0));
    }

    /**
     * Reads one message from the SDK store by id and peer, bypassing mMsgList; returns null on
     * failure.
     */
    public IMessage findMessageDB(long peerId, String messageId) {
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<IMessage> messageResult = messageManager.getMsg(messageId, peerId);
        if (messageResult.isSuc()) {
            return messageResult.result();
        }
        return null;
    }

    /**
     * Called on wkHandler after a successful login. It walks the cache under the lock and resends
     * each FAILED message with no callback, so results are not seen here.
     */
    private synchronized void resendMessages() {
        for (IMessage message : mMsgList) {
            if (message.getStatus() == MsgStatus.FAILED) {
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                messageManager.sendMsg(message, null);
            }
        }
    }

    /**
     * Loads the page before the oldest cached message and puts it in front. The anchor is
     * mMsgList's first element when the cache is non-empty; the passed id is used only for an
     * empty cache. The query asks backward for PAGE_MAX_COUNT messages in the seven listed
     * statuses.
     */
    public synchronized List<IMessage> getEarlyMessage(long peerId, String achorMsgId) {
        List<IMessage> earlyList = new ArrayList<>();
        String anchorMessageId = achorMsgId;
        IMessage anchorMsg = null;
        if (mMsgList.size() > 0) {
            anchorMsg = mMsgList.get(0);
        }
        if (anchorMsg != null) {
            anchorMessageId = anchorMsg.getId();
        }
        MsgQueryParam msgQueryParam = new MsgQueryParam();
        msgQueryParam.targetId = peerId;
        msgQueryParam.count = PAGE_MAX_COUNT;
        List<MsgStatus> status = new ArrayList<>();
        status.add(MsgStatus.NEW);
        status.add(MsgStatus.SENDING);
        status.add(MsgStatus.FAILED);
        status.add(MsgStatus.SUCCESS);
        status.add(MsgStatus.UNREAD);
        status.add(MsgStatus.READ);
        status.add(MsgStatus.REVOKED);
        msgQueryParam.status = status;
        msgQueryParam.achorMsgId = anchorMessageId;
        msgQueryParam.queryDir = QueryDirection.BACKWARD;
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<List<IMessage>> prevMessages = messageManager.queryMessages(msgQueryParam);
        // Messages already cached are filtered out by id with a nested scan, so overlapping pages
        // do not create duplicates.
        if (prevMessages.isSuc()) {
            List<IMessage> list = prevMessages.result();
            List<IMessage> ll = new ArrayList<>();
            for (IMessage m : list) {
                boolean isFind = false;
                for (IMessage temp : mMsgList) {
                    if (temp.getId().equals(m.getId())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    ll.add(m);
                }
            }
            if (ll.size() > 0) {
                earlyList.addAll(ll);
            }
        }

        // Walks earlyList from the end and inserts each message at index 0, which keeps the
        // query's order. Example: results [a, b, c] and cache [d] give c,d, then b,c,d, then
        // a,b,c,d.
        for (int i = earlyList.size() - 1; i >= 0; i--) {
            IMessage message = earlyList.get(i);
            boolean isFind = false;
            // The in-place replacement scan runs only while sendingMap is non-empty; otherwise
            // every early message is prepended.
            if (sendingMap.size() > 0) {
                for (int j = 0; j < mMsgList.size(); j++) {
                    IMessage message1 = mMsgList.get(j);
                    if (message1.getId().equals(message.getId())) {
                        isFind = true;
                        mMsgList.set(j, message);
                        break;
                    }
                }
            }
            if (!isFind) {
                mMsgList.add(0, message);
            }
        }
        return new ArrayList<>(mMsgList);
    }

    //拉取历史消息，maxWalkTime不为0时多取一条
    public void fetchEarlyMessage(long peerId, long maxWalkTime, ResultCallback<Long> callback) {
        // With a null callback nothing is fetched. A maxWalkTime of 0 requests 20 messages and any
        // other value 21. The SDK's Long result reaches callback unchanged, and failures are
        // forwarded with their code and text.
        if (callback == null) {
            return;
        }
        int pageSize = PAGE_MAX_COUNT;
        if (maxWalkTime != 0) {
            pageSize = PAGE_MAX_COUNT + 1;
        }
        ZHOpenSDK.getManager(MsgManagerExt.class).fetchMsgHistory(peerId, maxWalkTime, pageSize, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                handleResult(result);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                callback.onFailed(errCode, errMsg);
            }

            public void handleResult(Long result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Loads the page after the newest cached message and appends whatever is not cached yet. With
     * an empty cache there is no anchor, so nothing is queried and an empty copy is returned.
     */
    public synchronized List<IMessage> getNextPageMessage(long targetId) {
        IMessage nextAnchor = null;
        if (mMsgList.size() > 0) {
            nextAnchor = mMsgList.get(mMsgList.size() - 1);
        }

        if (nextAnchor != null) {
            MsgQueryParam msgQueryParam = new MsgQueryParam();
            msgQueryParam.targetId = targetId;
            msgQueryParam.count = PAGE_MAX_COUNT;
            List<MsgStatus> status = new ArrayList<>();
            status.add(MsgStatus.NEW);
            status.add(MsgStatus.SENDING);
            status.add(MsgStatus.FAILED);
            status.add(MsgStatus.SUCCESS);
            status.add(MsgStatus.UNREAD);
            status.add(MsgStatus.READ);
            status.add(MsgStatus.REVOKED);
            msgQueryParam.status = status;
            msgQueryParam.achorMsgId = nextAnchor.getId();
            msgQueryParam.queryDir = QueryDirection.FORWARD;
            MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
            Result<List<IMessage>> nextMessages = messageManager.queryMessages(msgQueryParam);
            if (nextMessages.isSuc()) {
                List<IMessage> list = nextMessages.result();
                List<IMessage> ll = new ArrayList<>();
                for (IMessage m : list) {
                    boolean isFind = false;
                    for (IMessage message1 : mMsgList) {
                        if (message1.getId().equals(m.getId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        ll.add(m);
                    }

                }
                if (ll.size() > 0) {
                    mMsgList.addAll(ll);
                }
            }
        }
        return new ArrayList<>(mMsgList);
    }

    /**
     * Checks the session and non-empty text, builds a text message addressed through getMsgActor
     * and sends it. Each failed check is logged under MESSAGE_SUBTYPE_SEND_MSG and returns without
     * calling callback, the same pattern most send methods below follow.
     */
    public void sendTextMessage(UISession session, String text, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常，session为空, content:" + text));
            return;
        }
        if (TextUtils.isEmpty(text)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常,content:" + text));
            return;
        }
        IMessage chatMessage = createTextMessage(session, text);
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    public void sendTextMessage(UISession session, String text) {
        sendTextMessage(session, text, null);
    }

    /**
     * Builds a local call-history message and inserts it through
     * CmdMsgManager.insertCallHistoryMsg instead of sending it. The peer must be positive and the
     * content non-empty. The peer's IUser is fetched first because newMsg needs it as the
     * receiver.
     */
    public void showCallHistoryMessage(CallHistoryBean callHistoryBean) {
        RtcLogUtil.logInfo(" *** call history = " + callHistoryBean.getStrContent());
        if (callHistoryBean.getPeerId() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_SUBTYPE_CALL_HISTORY_INSERT)
                    .content("showCallHistoryMessage，session参数异常,peerId =" + callHistoryBean.getPeerId()));
            return;
        }
        if (TextUtils.isEmpty(callHistoryBean.getStrContent())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_SUBTYPE_CALL_HISTORY_INSERT)
                    .content("showCallHistoryMessage,content:" + callHistoryBean.getStrContent()));
            return;
        }

        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(callHistoryBean.getPeerId(), new SimpleCallback<IUser>() {
            @Override
            public void onSuccess(IUser result) {
                handleUser(result);
            }

            public void handleUser(IUser result) {
                // Copies every CallHistoryBean field onto the payload. If newPayload or newMsg
                // fails, nothing is logged or inserted; only a message without an id is logged.
                Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CALL_HISTORY_MSG);
                if (payloadResult.isSuc()) {
                    ICallHistoryPayload callHistoryPayload = (ICallHistoryPayload) payloadResult.result();
                    callHistoryPayload.setContent(callHistoryBean.getStrContent());
                    callHistoryPayload.setIsVideoCall(callHistoryBean.isbVideoShow());
                    callHistoryPayload.setbShowOnLeftSide(callHistoryBean.isbLeftShow());
                    callHistoryPayload.setUnread(callHistoryBean.isbUnread());
                    callHistoryPayload.setStrCallHistoryMessageId(callHistoryBean.getStrCallHistoryMsgId());
                    callHistoryPayload.setMeetingId(callHistoryBean.getStrMeetingId());
                    callHistoryPayload.setGroupId(callHistoryBean.getStrGroupId());
                    callHistoryPayload.setPeerId(callHistoryBean.getPeerId());
                    Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(result, callHistoryPayload);
                    if (msgResult.isSuc()) {
                        IMessage chatMessage = msgResult.result();
                        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_SUBTYPE_CALL_HISTORY_INSERT)
                                    .content("showCallHistoryMessage，message参数为空,peerId =" + callHistoryBean.getPeerId()));
                            return;
                        } else {
                            CmdMsgManager messageManager = ZHOpenSDK.getManager(CmdMsgManager.class);
                            messageManager.insertCallHistoryMsg(chatMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a signal message through CmdMsgManager.sendCommandMsg with no result callback, after
     * resolving the peer's IUser. The checks come in the same order as the text send: positive
     * peer, then non-empty content.
     */
    public void sendCommandMessage(long peerId, String content, boolean isPush, String pushContent) {
        RtcLogUtil.logInfo("<----------------send cmd to other : cmd = " + content);
        if (peerId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送信令 参数异常，session参数异常,peerId =" + peerId));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送信令 参数异常,content:" + content));
            return;
        }

        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(peerId, new SimpleCallback<IUser>() {
            @Override
            public void onSuccess(IUser result) {
                handleUser(result);
            }

            public void handleUser(IUser result) {
                // isPush and pushContent go to the payload together. Only a missing message id is
                // logged; other creation failures end without a trace.
                Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.SIGNAL);
                if (payloadResult.isSuc()) {
                    ISignalPayload signalPayload = (ISignalPayload) payloadResult.result();
                    signalPayload.setContent(content);
                    signalPayload.setPushContent(isPush, pushContent);
                    Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(result, signalPayload);
                    if (msgResult.isSuc()) {
                        IMessage chatMessage = msgResult.result();
                        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                    .content("sendCommandMessage，message参数为空,peerId =" + peerId));
                        } else {
                            CmdMsgManager messageManager = ZHOpenSDK.getManager(CmdMsgManager.class);
                            messageManager.sendCommandMsg(chatMessage, null);
                        }
                    }
                }
            }
        });
    }

    //音视频入口
    public void sendVideoChatCardMessage(UISession session, String title, String url, String content,
                                         long showStartTime, ResultCallback<Void> callback) {
        // Builds a custom payload of SUBTYPE_MEETING_CARD through createMeetingCardMsg, whereas
        // the eight-argument overload builds a web link. A creation failure is logged with the
        // session's target id.
        IMessage message = createMeetingCardMsg(session, title, url, content, showStartTime);
        if (message == null || TextUtils.isEmpty(message.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送音视频卡片消息参数异常，message参数为空,peerId =" + session.getSession().getTargetId()));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(message, callback);
    }

    // 音视频入口
    public void sendVideoChatCardMessageOld(UISession session, String title, String url, String content, String shareFrom, String meetingCode, long showStartTime) {
        // Forwards to the web-link overload with no callback.
        sendVideoChatCardMessage(session, title, url, content, shareFrom, meetingCode, showStartTime, null);
    }

    /**
     * Builds the same web-link message as sendShareLinkMessage, through createWebLinkMsg, and
     * sends it; only the log text differs.
     */
    public void sendVideoChatCardMessage(UISession session, String title, String url, String content, String shareFrom, String meetingCode, long showStartTime, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("点击发送音视频卡片参数异常，session为空, title:" + title + ", url:" + url
                            + ", content:" + content + ", shareFrom:" + shareFrom));
            return;
        }
        IMessage chatMessage = createWebLinkMsg(session, title, url, content, shareFrom, meetingCode);
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("点击发送音视频卡片参数异常，message参数为空,peerId =" + peerId));
            return;
        }

        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * Returns null when the session has no actor, the payload cannot be built or newMsg fails.
     * Callers treat null the same as an empty id.
     */
    private IMessage createMeetingCardMsg(UISession session, String title, String url, String content, long startTime) {
        IMessage msg = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            ICustomPayload payload = createMeetingCardPayload(title, url, content, startTime);
            if (payload != null) {
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                Result<IMessage> mResult = messageManager.newMsg(receiver, payload);
                if (mResult.isSuc()) {
                    msg = mResult.result();
                }
            }
        }
        return msg;
    }

    /**
     * A non-positive startTime is replaced by the current time before formatting. The content is
     * the JSON of a MeetingBean whose fourth field is the formatted start time. The summary is the
     * plain content and the notification text is fixed.
     */
    public ICustomPayload createMeetingCardPayload(String title, String url, String content, long startTime) {
        ICustomPayload payload = null;
        Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
        if (mResult.isSuc()) {
            payload = (ICustomPayload) mResult.result();
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }
            payload.setSubType(ICustomPayload.SUBTYPE_MEETING_CARD);
            payload.setShowNotification(true);
            payload.setDisplayType(0);
            payload.setNotification("[视频会议]");
            payload.setSummary(content);
            MeetingBean meetingBean = new MeetingBean(title, url, content, "开始时间:" + TimeUtils.yyyy_MM_DD_HH_mm_format(startTime));
            payload.setContent(GSON.toJson(meetingBean));
        }
        return payload;
    }

    public void sendShareLinkMessage(UISession session, String title, String url, String content, String shareFrom, String meetingCode) {
        sendShareLinkMessage(session, title, url, content, shareFrom, meetingCode, null);
    }

    /**
     * Same flow as the web-link card: check the session, build through createWebLinkMsg, log a
     * missing id, send.
     */
    public void sendShareLinkMessage(UISession session, String title, String url, String content, String shareFrom, String meetingCode, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送网页分享消息参数异常，session为空, title:" + title + ", url:" + url
                            + ", content:" + content + ", shareFrom:" + shareFrom));
            return;
        }
        IMessage chatMessage = createWebLinkMsg(session, title, url, content, shareFrom, meetingCode);
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送网页分享消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }

        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    public void sendFileLinkMessage(UISession session, String title, String url, int fileType, long fileSize) {
        sendFileLinkMessage(session, title, url, fileType, fileSize, null);
    }

    /**
     * Builds a file-link payload from title, url, type and size. getMsgActor decides whether the
     * message goes to a user, a group or a public account.
     */
    public void sendFileLinkMessage(UISession session, String title, String url, int fileType, long fileSize, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送云盘文件链接消息参数异常，session为空, title:" + title
                            + ", url:" + url + ", fileType:" + fileType));
            return;
        }
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            IFileLinkPayload filePayload = getFileLinkPayload(title, url, fileType, fileSize);
            if (filePayload != null) {
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                Result<IMessage> mResult = messageManager.newMsg(receiver, filePayload);
                if (mResult.isSuc()) {
                    chatMessage = mResult.result();
                }
            }
        }

        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送云盘文件链接消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * Returns null when the SDK cannot create a FILE_LINK payload; otherwise the four fields are
     * set from the arguments unchanged.
     */
    public IFileLinkPayload getFileLinkPayload(String title, String url, int fileType, long fileSize) {
        IFileLinkPayload filePayload = null;
        Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.FILE_LINK);
        if (mResult.isSuc()) {
            filePayload = (IFileLinkPayload) mResult.result();
            filePayload.setFileType(fileType);
            filePayload.setFileSize(fileSize);
            filePayload.setTitle(title);
            filePayload.setUrl(url);
        }
        return filePayload;
    }

    /**
     * 转发文件消息
     */
    public void sendCustomFileForward(UISession session, ICustomPayload sendPayload, ResultCallback<Void> callback) {
        // Sends a received custom payload to another session. getFileCustomForward builds a fresh
        // CUSTOM payload and copies fields over, so the source payload object is not attached to
        // the new message.
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送转发文件消息参数异常，session为空, content:" + sendPayload.getContent()
                            + ", subType:" + sendPayload.getSubType()));
            return;
        }
        IMessage msg = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            ICustomPayload filePayload = getFileCustomForward(sendPayload);
            if (filePayload != null) {
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                Result<IMessage> mResult = messageManager.newMsg(receiver, filePayload);
                if (mResult.isSuc()) {
                    msg = mResult.result();
                }
            }
        }
        long peerId = session.getSession().getTargetId();
        if (msg == null || TextUtils.isEmpty(msg.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送转发文件消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(msg, callback);
    }

    //构建文件转发payload
    public ICustomPayload getFileCustomForward(ICustomPayload sendPayload) {
        // Copies subtype, content, addition, display type, notification, summary, show flag and
        // extra info. Anything else on the source payload is not carried over.
        ICustomPayload payload = null;
        Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
        if (mResult.isSuc()) {
            payload = (ICustomPayload) mResult.result();
            payload.setSubType(sendPayload.getSubType());
            payload.setContent(sendPayload.getContent());
            payload.setAddition(sendPayload.getAddition());
            payload.setDisplayType(sendPayload.getDisplayType());
            payload.setNotification(sendPayload.getNotification());
            payload.setSummary(sendPayload.getSummary());
            payload.setShowNotification(sendPayload.isShowNotification());
            payload.setExtraInfo(sendPayload.getExtraInfo());
        }
        return payload;
    }

    public void sendPublicForward(UISession session, IImageTextEntity msg, long publicId, IPublicForwardPayload srcPayload) {
        sendPublicForward(session, msg, publicId, srcPayload, null);
    }

    public void sendPublicForward(UISession session, IImageTextEntity msg, long publicId, IPublicForwardPayload srcPayload, ResultCallback<Void> callback) {
        // Takes one of two routes. With srcPayload, the forward payload is built from it at once
        // and sent at the end. Without it, the public account is fetched first and the message is
        // built and sent inside that callback, with the method returning right after starting the
        // fetch. A session without an actor ends here with no log.
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图文消息参数异常，session为空"));
            return;
        }
        IMessage chatMessage;
        IMsgActor receiver = getMsgActor(session);
        if (receiver == null) {
            return;
        }
        if (srcPayload != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_FORWARD);
            if (mResult.isSuc()) {
                IPublicForwardPayload payload = (IPublicForwardPayload) mResult.result();
                payload.setSrc(srcPayload);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    chatMessage = msgResult.result();
                } else {
                    chatMessage = null;
                }
            } else {
                chatMessage = null;
            }
        } else {
            // On this route a failed public-info fetch is only logged, and callback is never
            // called.
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(publicId, new ResultCallback<IPublic>() {
                @Override
                public void onSuccess(IPublic result) {
                    handlePublic(result);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送图文消息参数异常，IPublic为空"));
                }

                public void handlePublic(IPublic result) {
                    IMessage forwardMessage;
                    Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_FORWARD);
                    if (payloadResult.isSuc()) {
                        IPublicForwardPayload payload = (IPublicForwardPayload) payloadResult.result();
                        payload.setSrc(msg, result);
                        Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                        if (msgResult.isSuc()) {
                            forwardMessage = msgResult.result();
                        } else {
                            forwardMessage = null;
                        }
                    } else {
                        forwardMessage = null;
                    }

                    long peerId = session.getSession().getTargetId();
                    if (forwardMessage == null || TextUtils.isEmpty(forwardMessage.getId())) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                .content("发送图文消息参数异常，message参数为空,peerId =" + peerId));
                        return;
                    }
                    MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                    messageManager.sendMsg(forwardMessage, callback);

                }
            });
            return;
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图文消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }

        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * msgPayload is used as is, for example one built by getMergePayload; isAll is not read here.
     */
    public void sendMergeForwardMessage(UISession session, IMsgPayload msgPayload, boolean isAll, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null || msgPayload == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送合并转发消息参数异常，session为空"));
            return;
        }
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
            Result<IMessage> mResult = messageManager.newMsg(receiver, msgPayload);
            if (mResult.isSuc()) {
                chatMessage = mResult.result();
            }
        }

        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送合并转发消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    //构建合并转发payload
    public IMergePayload getMergePayload(List<IMergePayload.MergedMessage> mergedMessages, String title) {
        // Sets the title and the merged-message list on a MERGE payload; returns null when the SDK
        // cannot create one.
        IMergePayload mergePayload = null;
        Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.MERGE);
        if (mResult.isSuc()) {
            mergePayload = (IMergePayload) mResult.result();
            mergePayload.setTitle(title);
            mergePayload.setMsgList(mergedMessages);

        }
        return mergePayload;
    }

    public void sendUserCardMessage(UISession session, String imUserId, String name, String optionalText, String mobel, String url) {
        sendUserCardMessage(session, imUserId, name, optionalText, mobel, url, null);
    }

    /**
     * imUserId must be an open id. fetchOpenUserInfo resolves it to the IUser whose numeric id the
     * card payload stores. The message is built and sent inside that callback, so a failed lookup
     * sends nothing.
     */
    public void sendUserCardMessage(UISession session, String imUserId, String name, String optionalText, String mobel, String url, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送个人名片消息参数异常，session为空"));
            return;
        }
        if (TextUtils.isEmpty(imUserId) || !ZHUtils.isOpenId(imUserId)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送个人名片消息参数异常，cardUserId为0"));
            return;
        }
        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(imUserId, new SimpleCallback<IUser>() {
            @Override
            public void onSuccess(IUser result) {
                handleUser(result);
            }

            public void handleUser(IUser result) {
                IMessage chatMessage = null;
                IMsgActor receiver = getMsgActor(session);
                if (receiver != null) {
                    // mobel is passed in the base64Str position, so it ends up in setMobile.
                    IUserCardPayload payload = getUserCardPayload(result.getId(), name, optionalText, mobel, url);
                    if (payload != null) {
                        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                        Result<IMessage> mResult = messageManager.newMsg(receiver, payload);
                        if (mResult.isSuc()) {
                            chatMessage = mResult.result();
                        }
                    }
                }
                long peerId = session.getSession().getTargetId();
                if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送个人名片消息参数异常，message参数为空,peerId =" + peerId));
                    return;
                }
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                messageManager.sendMsg(chatMessage, callback);
            }
        });
    }

    //构建名片payload
    public IUserCardPayload getUserCardPayload(long userId, String name, String optionalText, String base64Str, String url) {
        // base64Str is stored as the mobile field and optionalText as the department.
        IUserCardPayload payload = null;
        Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.USER_CARD);
        if (mResult.isSuc()) {
            payload = (IUserCardPayload) mResult.result();
            payload.setUrl(url);
            payload.setDepartment(optionalText);
            payload.setMobile(base64Str);
            payload.setUserId(userId);
            payload.setUserName(name);

        }
        return payload;
    }

    public void sendPublicCardMessage(UISession session, long publicId, String publicName) {
        sendPublicCardMessage(session, publicId, publicName, null);
    }

        /**
         * 发送公众号消息
         *
         * @param publicId   公众号id
         * @param publicName 公众号名字
         */
    public void sendPublicCardMessage(UISession session, long publicId, String publicName, ResultCallback<Void> callback) {
        // A publicId of 0 is refused. Any other value is put on the card together with the name,
        // without a lookup.
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送个人名片消息参数异常，session为空"));
            return;
        }
        if (publicId == 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送个人名片消息参数异常，cardUserId为0"));
            return;
        }
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_CARD);
            if (mResult.isSuc()) {
                IPublicCardPayload payload = (IPublicCardPayload) mResult.result();
                payload.setPublicId(publicId);
                payload.setPublicName(publicName);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, mResult.result());
                if (msgResult.isSuc()) {
                    chatMessage = msgResult.result();
                }
            }
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送个人名片消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    public void sendImageMessage(UISession session, List<PictureInfo> pictures) {
        sendImageMessage(session, pictures, null);
    }

    /**
     * Each picture gets its own TaskMaker task, so pictures are prepared and sent independently
     * and may finish in any order. A positive duration marks a video, which goes to
     * sendShortVideoMessage; other pictures become image messages. listen is given null, so
     * per-picture failures are only logged.
     */
    public void sendImageMessage(UISession session, List<PictureInfo> pictures, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，session为空"));
            return;
        }
        if (pictures == null || pictures.size() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，无图片数据"));
            return;
        }

        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            for (PictureInfo picInfo : pictures) {
                TaskMaker.create(new ITaskWorker<PictureInfo, Void>() {
                    @Override
                    public Void work(ITaskJob<PictureInfo> data) throws Throwable {
                        return processJob(data);
                    }

                    private Void processJob(ITaskJob<PictureInfo> data) throws Throwable {
                        PictureInfo pic = data.job();
                        //视频
                        if (pic.duration > 0) {
                            // Only a video over both limits is refused, with a log entry. Example:
                            // 60 MB and 6 minutes is refused; 60 MB and 4 minutes, or 30 MB and 10
                            // minutes, is sent.
                            File videoFile = new File(pic.path);
                            //超过50M 且时长大于5分钟
                            if (videoFile.length() > VIDEO_MAX_SIZE && pic.duration > 300000) {
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                        .content("发送本地视频附件太大:" + videoFile.length() + ",时长:" + pic.duration));
                            } else {
                                // The cover is cached as "<pic id>.jpg" in the data directory and
                                // reused on later sends of the same picture id. It is generated
                                // from the system's MINI_KIND video thumbnail only when the file
                                // is missing.
                                File videoCoverFile = new File(ContextUtil.DirectoryBuilder.DIR_DATA_FILE, pic.id + ".jpg");
                                if (!videoCoverFile.exists()) {
                                    FileUtils.prepareDir(ContextUtil.DirectoryBuilder.DIR_DATA_FILE);
                                    videoCoverFile.createNewFile();
                                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(ZHOpenSDK.getAppContext().getContentResolver(), pic.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                    try (FileOutputStream fos = new FileOutputStream(videoCoverFile)) {
                                        // Compresses as JPEG at quality 80. If there is no
                                        // thumbnail or compression fails, the file is deleted, so
                                        // the exists check below skips the video.
                                        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                                            videoCoverFile.delete();
                                        }
                                    }
                                }
                                // A cover that could not be produced was deleted above, so that
                                // video is skipped. callback is passed on to the short-video send.
                                if (videoCoverFile.exists()) {
                                    sendShortVideoMessage(session, pic.path, videoCoverFile.getPath(), pic.duration, true, callback);
                                }
                            }
                        } else {
                            // Images carry the picker's isOrigin flag into the payload.
                            IImagePayload imgPayload = (IImagePayload) ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.IMAGE).result();
                            imgPayload.setSrc(pic.path, pic.isOrigin);

                            IMessage chatMessage = null;
                            Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, imgPayload);
                            if (msgResult.isSuc()) {
                                chatMessage = msgResult.result();
                            }
                            long peerId = session.getSession().getTargetId();
                            if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                        .content("发送图片消息参数异常，message参数为空,peerId =" + peerId));
                            } else {
                                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                                messageManager.sendMsg(chatMessage, callback);
                            }
                        }
                        return null;
                    }
                }).job(picInfo).listen(null);
            }
        }
    }

    /**
     * Sends an existing image payload to the session's actor; the payload goes to newMsg
     * unchanged.
     */
    public void sendTransferImageMessage(UISession session, IImagePayload payload, ResultCallback<Void> callback) {
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
        if (msgResult.isSuc()) {
            chatMessage = msgResult.result();
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，message参数为空,peerId =" + peerId));
        } else {
            MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
            messageManager.sendMsg(chatMessage, callback);
        }
    }

    //发送图片消息
    public void sendImageMessage(UISession session, Uri imageUri) {
        sendImageMessage(session, imageUri, null);
    }

    /**
     * Resolves the Uri to a file path with FileUtils.getImagePath and delegates to the path
     * overload. A null Uri is logged with the session's peer id.
     */
    public void sendImageMessage(UISession session, Uri imageUri, ResultCallback<Void> callback) {
        if (imageUri == null) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常,uri=null,peerId="
                            + session.getSession().getTargetId()));
            return;
        }
        String URIPath = com.meltara.zh.yst.common.util.FileUtils.getImagePath(SDKApi.inst().getAppContext(), imageUri);
        sendImageMessage(session, URIPath, callback);
    }

    public void sendImageMessage(UISession session, String imagePath, ResultCallback<Void> callback) {
        // A session whose target id is not positive is refused. The image is sent as non-original,
        // the false passed to setSrc.
        if (session == null || session.getSession().getTargetId() <= 0) {
            long peerId = session == null ? 0 : session.getSession().getTargetId();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，会话为空，imagePath=" + imagePath + ",peerId=" + peerId));
            return;
        }

        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.IMAGE);
            if (mResult.isSuc()) {
                IImagePayload imagePayload = (IImagePayload) mResult.result();
                imagePayload.setSrc(imagePath, false);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, mResult.result());
                if (msgResult.isSuc()) {
                    chatMessage = msgResult.result();
                }
            }
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，会话为空，imagePath=" + imagePath + ",peerId=" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    public void sendVoiceMessage(UISession session, String value) {
        sendVoiceMessage(session, value, null);
    }

    /**
     * Builds a voice payload from the file path in value with getVoicePayload; an empty path is
     * refused.
     */
    public void sendVoiceMessage(UISession session, String value, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送语音消息参数异常，session为空"));
            return;
        }

        if (TextUtils.isEmpty(value)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送语音消息参数异常，path:" + value));
            return;
        }
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
            IVoicePayload voicePayload = getVoicePayload(messageManager, value);
            if (voicePayload != null) {
                Result<IMessage> msgResult = messageManager.newMsg(receiver, voicePayload);
                if (msgResult.isSuc()) {
                    chatMessage = msgResult.result();
                }
            }
        }

        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图片消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * 构建语音消息实体
     */
    public IVoicePayload getVoicePayload(MsgManager messageManager, String soundPath) {
        // Sets the path, rate 4 and the total time in whole seconds from getVoiceTotalTime.
        IVoicePayload voicePayload = null;
        Result<IMsgPayload> result = messageManager.newPayload(PayloadTypeDef.VOICE);
        if (result.isSuc()) {
            voicePayload = (IVoicePayload) result.result();
            voicePayload.setSrc(soundPath);
            voicePayload.setRate(4);
            voicePayload.setTotalTime((int) getVoiceTotalTime(soundPath));
        }
        return voicePayload;
    }

    public void sendAtTextMessage(UISession session, String text, String userIds) {
        sendAtTextMessage(session, text, userIds, null);
    }

    /**
     * An empty userIds is only logged, and sending continues. createAtTextMessage addresses the
     * session's group, not the actor getMsgActor would pick.
     */
    public void sendAtTextMessage(UISession session, String text, String userIds, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送AT文本消息参数异常，session为空, content:" + text + ", userIds:" + userIds));
            return;
        }
        if (TextUtils.isEmpty(userIds)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送AT文本消息参数异常，at对象ID为空,groupID=" + session.getSession().getTargetId() + ",content=" + text));
        }
        IMessage chatMessage = createAtTextMessage(session, text, userIds);
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送AT文本消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * 发送结果消息
     */
    public void sendResultMessage(UISession session, String content, ResultCallback<Void> callback) {
        // Creates a CUSTOM message directly from the type, then fills its payload with the
        // content, SUBTYPE_RESULT and display type 99. It goes out through
        // MsgManagerExt.sendMsgOnly instead of sendMsg. Nothing is logged or reported when
        // creation fails.
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        IMsgActor receiver = getMsgActor(session);
        Result<IMessage> msgResult = messageManager.newMsg(receiver, PayloadTypeDef.CUSTOM);
        if (msgResult.isSuc()) {
            IMessage message = msgResult.result();
            ICustomPayload payload = (ICustomPayload) message.getPayload();
            payload.setContent(content);
            payload.setSubType(ICustomPayload.SUBTYPE_RESULT);
            payload.setDisplayType(99);
            MsgManagerExt messageManagerExt = ZHOpenSDK.getManager(MsgManagerExt.class);
            messageManagerExt.sendMsgOnly(message, callback);
        }
    }

    public void sendUserDefinedMessage(UISession session, IMessage userDefinedMsg) throws Exception {
        sendUserDefinedMessage(session, userDefinedMsg, null);
    }

    /**
     * The caller's message is passed to sendMsg as built; only null checks are made first.
     */
    public void sendUserDefinedMessage(UISession session, IMessage userDefinedMsg, ResultCallback<Void> callback) throws Exception {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送用户自定义消息参数异常，session为空"));
            return;
        }
        if (userDefinedMsg == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送用户自定义消息参数异常，userDefinedMsg"));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(userDefinedMsg, callback);
    }

    /**
     * 发送短视频消息
     */
    public void sendShortVideoMessage(UISession session, String videoPath, String coverPath, long duration,
                                      boolean isSource, ResultCallback<Void> callback) {
        // The video file must exist. isSource is stored as the payload's needCompress flag, and
        // duration and both paths are passed through unchanged.
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送短视频消息参数异常，session为空"));
            return;
        }
        if (videoPath == null || !new File(videoPath).exists()) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送短视频消息参数异常，短视频不存在"));
            return;
        }

        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.SHORT_VIDEO);
            if (mResult.isSuc()) {
                IShortVideoPayload payload = (IShortVideoPayload) mResult.result();
                payload.setDuration(duration);
                payload.setVideoSrc(videoPath);
                payload.setCoverSrc(coverPath);
                payload.setNeedCompress(isSource);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    chatMessage = msgResult.result();
                }
            }
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送短视频消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * Text payload addressed to getMsgActor(session). Returns null for a missing actor or any SDK
     * failure.
     */
    private IMessage createTextMessage(UISession session, String content) {
        IMessage msg = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.TEXT);
            if (mResult.isSuc()) {
                ITextPayload payload = (ITextPayload) mResult.result();
                payload.setContent(content);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    msg = msgResult.result();
                }
            }
        }
        return msg;
    }

    /**
     * Integer division truncates to whole seconds. Example: 2999 ms gives 2, and 800 ms gives 0.
     */
    private long getVoiceTotalTime(String path) {
        int ms = OpenCoreAmr.computePeriodInMillisec(4, path);
        return ms / 1000;
    }

    private IMessage createAtTextMessage(UISession session, String content, String userIds) {
        IAtTextPayload payload = null;
        Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.AT_TEXT);
        if (payloadResult.isSuc()) {
            payload = (IAtTextPayload) payloadResult.result();
            payload.setContent(content);
            if (userIds.equals("0")) {
                payload.setAtUserAll(true);
            } else {
                String[] arr = userIds.split(",");
                for (String b : arr) {
                    if (!TextUtils.isEmpty(b)) {
                        payload.addAtUserId(Long.parseLong(b));
                    }
                }
            }
            Result<IMessage> mResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(session.getGroup(), payload);
            if (mResult.isSuc()) {
                return mResult.result();
            }
        }
        return null;
    }

    /**
     * Picks the actor by priority: user, then group, then public account. Returns null when the
     * session is null or has none of them.
     */
    public static IMsgActor getMsgActor(UISession session) {
        IMsgActor type = null;
        if (session != null) {
            if (session.getUser() != null) {
                type = session.getUser();
            } else if (session.getGroup() != null) {
                type = session.getGroup();
            } else if (session.getPublic() != null) {
                type = session.getPublic();
            }
        }
        return type;
    }

    //草稿消息
    public IMessage createDraftMessage(UISession session, int payloadType, String content, String atContent) {
        // Payload type 256 gives a text draft, and 263 an at-text draft with atContent as the id
        // list. Any other type returns null.
        IMessage msg = null;
        if (payloadType == 256) {
            msg = createTextMessage(session, content);
        } else if (payloadType == 263) {
            msg = createAtTextMessage(session, content, atContent);
        }

        return msg;
    }

    //处理转发或者分享(暂时处理图片和声音)
    public int handleForwardOrShareMessage(IMessage msg) {
        // For type 257 (image payload) and type 258 (voice payload), returns 0 when a transferred
        // attachment is found in AttachmentCache and 1 otherwise. Every other type returns 0.
        int type = msg.getPayload().getType();
        int result = 0;
        if (type == 257) {
            IAttachment thumbLoadedCache = AttachmentCache.getInstance().getAttachment2(((IImagePayload) msg.getPayload()).getThumbId());
            IAttachment originLoadedCache1 = AttachmentCache.getInstance().getAttachment2(((IImagePayload) msg.getPayload()).getFileId());
            IAttachment originLoadedCache2 = AttachmentCache.getInstance().getAttachment2(((IImagePayload) msg.getPayload()).getOriginId());
            // Image case: if neither original id is cached, the thumbnail decides. If either
            // original is cached, only a transferred original gives 0 and the thumbnail is
            // ignored. Example: origin cached but still transferring, with the thumbnail
            // transferred, gives 1.
            if (originLoadedCache1 == null && originLoadedCache2 == null) {
                if (thumbLoadedCache != null && thumbLoadedCache.getStatus() == AttachmentStatus.TRANSFERRED) {
                    result = 0;
                } else {
                    result = 1;
                }
            } else if ((originLoadedCache1 != null && originLoadedCache1.getStatus() == AttachmentStatus.TRANSFERRED)
                    || (originLoadedCache2 != null && originLoadedCache2.getStatus() == AttachmentStatus.TRANSFERRED)) {
                result = 0;
            } else {
                result = 1;
            }
        } else if (type == 258) {
            IAttachment originLoadedCache = AttachmentCache.getInstance().getAttachment2(((IVoicePayload) msg.getPayload()).getVoiceId());
            if (originLoadedCache != null && originLoadedCache.getStatus() == AttachmentStatus.TRANSFERRED) {
                result = 0;
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Writes the message to the local store through saveToLocal and leaves mMsgList untouched.
     * Returns false, with a log entry, for a null message, an empty id, a non-positive peer or a
     * failed save.
     */
    public boolean updateMessage(IMessage message, long peerId) {
        if (message == null || TextUtils.isEmpty(message.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_UPDATE)
                    .content("消息更新参数异常，message为空，peerId=" + peerId));
            return false;
        }

        if (peerId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_UPDATE)
                    .content("消息更新参数异常，peerId=" + peerId + "，messageId =" + message.getId()));
            return false;
        }
        MsgManagerExt msgManager = ZHOpenSDK.getManager(MsgManagerExt.class);
        Result<Void> result = msgManager.saveToLocal(message);
        if (!result.isSuc()) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_UPDATE)
                    .content("消息更新失败，messageId =" + message.getId() + ",peerId=" + peerId));
            return false;
        }
        return true;
    }

    private synchronized void clearMsg() {
        mMsgList.clear();
    }

    /**
     * Public entry to the synchronized clear, used by clearSessionMessage and by outside callers.
     */
    public void clearMsgList() {
        clearMsg();
    }


    /**
     * Clears the session in the SDK store. Only when that succeeds and the session is the open one
     * are the cache and the clear listener updated, both on the caller's thread.
     */
    public void clearSessionMessage(long targetId) {
        Result<Void> clearResult = ZHOpenSDK.getManager(SessionManager.class).clearSessionMsg(targetId);
        if (clearResult.isSuc()) {
            UISession currentSession = SessionCache.inst().getCurrentSession();
            if (currentSession != null && currentSession.getSession().getTargetId() == targetId) {
                clearMsgList();
                notifyMsgClear();
            }
        }
    }

    /**
     * Runs on wkHandler for each peer of a live batch. Nothing happens while no session is open,
     * not even other-session notices. Messages for the open peer replace their cached copy by id
     * or are appended; messages for other peers may raise an other-session notice.
     */
    private synchronized void receivedMessage(List<IMessage> receivedMsgs) {
        boolean isNeedRefresh = false;
        UISession currentSession = SessionCache.inst().getCurrentSession();
        ZLog.D("currentSession " + currentSession);
        if (currentSession != null) {
            // For single and public-platform chats in front, read state is uploaded as soon as a
            // batch arrives, before the loop; group chats are skipped here.
            if ((currentSession.getSession().getTargetType() == MsgActorType.SINGLE || (currentSession.getSession().getTargetType() == MsgActorType.PUBLIC_PLATFORM))
                    && SessionCache.inst().isFront) {
                currentSession.uploadReadMsg();
            }
            long peerId = currentSession.getSession().getTargetId();
            for (IMessage message : receivedMsgs) {
                if (peerId == message.getTargetId()) {
                    int mindex = findMessageCache(message.getId());
                    // A message already cached, for example one added while SENDING, is replaced
                    // at its index. Only a newly appended message bumps the unread count.
                    if (mindex != -1) {
                        mMsgList.remove(mindex);
                        mMsgList.add(mindex, message);
                    } else {
                        mMsgList.add(message);
                        if (mUnReadCount > 0) {
                            mUnReadCount++;
                        }
                    }
                    isNeedRefresh = true;
                } else {
                    // Only received single or group messages raise a notice, and only while no
                    // half screen is open. Messages in the send direction do not.
                    if (message.getTargetType() == MsgActorType.SINGLE
                            || message.getTargetType() == MsgActorType.GROUP) {
                        if (message.getDirection() == MsgDirection.RECEIVE && !isHalfNow()) {
                            notifyOtherSession(message.getTargetId());
                        }
                    }
                }
            }

            // One sort and one update post per batch, not per message.
            if (isNeedRefresh) {
                sortMessageBySequence(mMsgList);
                notifyMsgUpdate();
            }
        }
    }

    /**
     * Only asks the SDK to delete and logs a failure. mMsgList changes only when a DELETE event
     * for the open session reaches updateMsgDelete.
     */
    public void deleteMessage(IMessage message) {
        if (message == null) {
            return;
        }
        Result<Void> deleteResult = ZHOpenSDK.getManager(MsgManager.class).deleteMsg(message);
        if (!deleteResult.isSuc()) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_DELETE_MSG)
                    .content("删除消息失败 targetId=" + message.getTargetId() + " msgId=" + message.getId()));
        }
    }


    /**
     * Removes the id from sendingMap and from the cache. The unread count and the list listener
     * change only when the message was in the cache.
     */
    private synchronized void updateMsgDelete(String msg) {
        sendingMap.remove(msg);
        int mindex = findMessageCache(msg);
        if (mindex != -1) {
            mMsgList.remove(mindex);
            if (mUnReadCount > 0) {
                mUnReadCount--;
            }
            notifyMsgUpdate();
        }
    }

    //当前窗口的消息进行发送中和发送成功更新
    private synchronized void updateMsgCurrent(List<IMessage> updateMsgs) {
        // For each message, sendingMap follows its status. A cached copy is replaced in place, and
        // the list is re-sorted for SUCCESS or SENDING. An uncached message is added only when
        // SENDING, which is how outgoing messages enter the list; other uncached updates are
        // dropped. The listener is posted once afterwards, even for an empty list.
        for (IMessage message : updateMsgs) {
            if (message.getStatus() == MsgStatus.SENDING) {
                sendingMap.put(message.getId(), message);
            } else {
                sendingMap.remove(message.getId());
            }
            int mindex = findMessageCache(message.getId());
            if (mindex != -1) {
                mMsgList.remove(mindex);
                mMsgList.add(mindex, message);
                if (message.getStatus() == MsgStatus.SUCCESS || message.getStatus() == MsgStatus.SENDING) {
                    sortMessageBySequence(mMsgList);
                }
            } else {
                if (message.getStatus() == MsgStatus.SENDING) {
                    mMsgList.add(message);
                    if (mUnReadCount > 0) {
                        mUnReadCount++;
                    }
                }
            }
        }
        notifyMsgUpdate();
    }

    //非当前窗口的消息进行发送中变成发送成功
    private synchronized void updateMsgNoCurrent(List<IMessage> noCurrentMsgs) {
        // Used for sessions other than the open one. Every cached copy with the id of a message
        // that reached SUCCESS is removed through the iterator, which allows removal while
        // iterating. No list update is posted.
        for (IMessage message : noCurrentMsgs) {
            if (message.getStatus() == MsgStatus.SUCCESS) {
                Iterator<IMessage> itor = mMsgList.iterator();
                while (itor.hasNext()) {
                    IMessage msg = itor.next();
                    if (msg.getId().equals(message.getId())) {
                        itor.remove();
                    }
                }
            }
        }
    }

    /**
     * Linear search by id. Returns -1 for a null id or no match, and entries with a null id never
     * match.
     */
    public synchronized int findMessageCache(String messageId) {
        for (int ii = 0; ii < mMsgList.size(); ii++) {
            IMessage message = mMsgList.get(ii);
            if (messageId != null && message.getId() != null && message.getId().equals(messageId)) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Replaces the whole cache with a fresh query of up to count messages at messageId, anchor
     * included. getMessages may also clear on a peer change, which has no further effect because
     * the cache is already empty.
     */
    public synchronized List<IMessage> getMessagesLimitCount(long peerId, int count, String messageId) {
        mMsgList.clear();
        List<IMessage> messages = getMessages(peerId, messageId, true, count, null);
        mMsgList.addAll(messages);
        return new ArrayList<>(mMsgList);
    }

    public List<IMessage> getMessages(long peerId, String lastMessageId, boolean isLastInclude, int count, List<Integer> payloadType) {
        // A peer change clears the cache before querying; the query itself never writes mMsgList.
        // count <= 0 and an empty anchor leave MsgQueryParam's defaults in place, and payloadType
        // filters only when given. Returns an empty list on failure.
        if (mLastPeerId > 0 && peerId > 0 && mLastPeerId != peerId) {
            clearMsg();
        }
        mLastPeerId = peerId;
        List<IMessage> messages = new ArrayList<>();
        MsgQueryParam msgQueryParam = new MsgQueryParam();
        msgQueryParam.targetId = peerId;
        if (count > 0) {
            msgQueryParam.count = count;
        }
        if (!TextUtils.isEmpty(lastMessageId)) {
            msgQueryParam.achorMsgId = lastMessageId;
        }
        msgQueryParam.isContainAchorMsg = isLastInclude;
        if (payloadType != null) {
            msgQueryParam.payloadType = payloadType;
        }
        List<MsgStatus> status = new ArrayList<>();
        status.add(MsgStatus.NEW);
        status.add(MsgStatus.SENDING);
        status.add(MsgStatus.FAILED);
        status.add(MsgStatus.SUCCESS);
        status.add(MsgStatus.UNREAD);
        status.add(MsgStatus.READ);
        status.add(MsgStatus.REVOKED);
        msgQueryParam.status = status;
        Result<List<IMessage>> allMessages = ZHOpenSDK.getManager(MsgManager.class).queryMessages(msgQueryParam);
        if (allMessages.isSuc()) {
            messages = allMessages.result();
        }
        return messages;
    }

    /**
     * Finds the next received voice message after currentId that is neither deleted nor revoked
     * and not yet listened to. The outer bound size-1 means the last message, which has no
     * successor, yields null; an empty or unknown id also yields null.
     */
    public synchronized IMessage getNextUnListenVoiceMsg(String currentId) {
        IMessage result = null;
        if (!TextUtils.isEmpty(currentId)) {
            for (int i = 0; i < mMsgList.size() - 1; i++) {
                IMessage msg = mMsgList.get(i);
                if (msg != null && currentId.equals(msg.getId())) {
                    for (int next = i + 1; next < mMsgList.size(); next++) {
                        IMessage nextMsg = mMsgList.get(next);
                        if (nextMsg != null && nextMsg.getDirection() == MsgDirection.RECEIVE
                                && (nextMsg.getStatus() != MsgStatus.DELETE && nextMsg.getStatus() != MsgStatus.REVOKED)
                                && nextMsg.getPayload().getType() == PayloadTypeDef.VOICE) {
                            IVoicePayload voicePayload = (IVoicePayload) nextMsg.getPayload();
                            if (voicePayload != null && !voicePayload.isListen()) {
                                result = nextMsg;
                                break;
                            }
                        }
                    }
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * With a null session, the link is addressed to the logged-in user through the private
     * overload; otherwise it goes to getMsgActor(session). Returns null on any failure.
     */
    public IMessage createWebLinkMsg(UISession session, String title, String url, String content, String shareFrom, String meetingCode) {
        IMessage msg;
        if (session == null) {
            msg = createWebLinkMsg(title, url, content, shareFrom, meetingCode);
        } else {
            msg = null;
            IMsgActor receiver = getMsgActor(session);
            if (receiver != null) {
                IWebLinkPayload mWebLinkPayload = getWebLinkPayload(title, url, content, shareFrom, meetingCode);
                if (mWebLinkPayload != null) {
                    MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                    Result<IMessage> mResult = messageManager.newMsg(receiver, mWebLinkPayload);
                    if (mResult.isSuc()) {
                        msg = mResult.result();
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Builds an image message without sending it, for the session's actor or, with no session, for
     * the logged-in user. The Uri is resolved to a path and marked non-original.
     */
    public IMessage createImageMsg(UISession session, Uri imageUri) {
        IMsgActor receiver;
        if (session == null) {
            SystemManager systemManager = ZHOpenSDK.getManager(SystemManager.class);
            Result<IUser> mResult = systemManager.getLoginUser();
            if (!mResult.isSuc()) {
                return null;
            }
            receiver = mResult.result();
        } else {
            receiver = getMsgActor(session);
        }
        if (receiver != null) {
            IImagePayload imgPayload = (IImagePayload) ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.IMAGE).result();
            String URIPath = com.meltara.zh.yst.common.util.FileUtils.getImagePath(SDKApi.inst().getAppContext(), imageUri);
            imgPayload.setSrc(URIPath, false);
            Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, imgPayload);
            if (msgResult.isSuc()) {
                return msgResult.result();
            }
        }
        return null;
    }

    /**
     * shareFrom goes to setFrom and meetingCode to setSrc.
     */
    public IWebLinkPayload getWebLinkPayload(String title, String url, String content, String shareFrom, String meetingCode) {
        IWebLinkPayload mWebLinkPayload = null;
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<IMsgPayload> mResult = messageManager.newPayload(PayloadTypeDef.WEB_LINK);
        if (mResult.isSuc()) {
            mWebLinkPayload = (IWebLinkPayload) mResult.result();
            mWebLinkPayload.setContent(content);
            mWebLinkPayload.setTitle(title);
            mWebLinkPayload.setUrl(url);
            String from = shareFrom;
            mWebLinkPayload.setFrom(from);
            mWebLinkPayload.setSrc(meetingCode);
        }

        return mWebLinkPayload;
    }

    private IMessage createWebLinkMsg(String title, String url, String content, String shareFrom, String meetingCode) {
        IMessage msg = null;
        SystemManager systemManager = ZHOpenSDK.getManager(SystemManager.class);
        Result<IUser> mResult = systemManager.getLoginUser();
        if (mResult.isSuc()) {
            IUser user = mResult.result();
            if (user != null) {
                MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
                IWebLinkPayload mWebLinkPayload = getWebLinkPayload(title, url, content, shareFrom, meetingCode);
                if (mWebLinkPayload != null) {
                    Result<IMessage> msgResult = messageManager.newMsg(user, mWebLinkPayload);
                    if (msgResult.isSuc()) {
                        msg = msgResult.result();
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Reads up to count image messages (payload type 257) before or after messageId straight from
     * the store. The cache is not touched and no status filter is set. Returns an empty list on
     * failure.
     */
    public List<IMessage> getChatImage(long peerId, boolean isBackward, String messageId, int count) {
        List<IMessage> preMessage = new ArrayList<>();
        MsgQueryParam msgQueryParam = new MsgQueryParam();
        msgQueryParam.targetId = peerId;
        msgQueryParam.count = count;
        if (isBackward) {
            msgQueryParam.queryDir = QueryDirection.BACKWARD;
        } else {
            msgQueryParam.queryDir = QueryDirection.FORWARD;
        }

        msgQueryParam.achorMsgId = messageId;
        List<Integer> payloadType = new ArrayList<>();
        payloadType.add(257);
        msgQueryParam.payloadType = payloadType;

        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<List<IMessage>> allMessages = messageManager.queryMessages(msgQueryParam);
        if (allMessages.isSuc()) {
            List<IMessage> messages = allMessages.result();
            preMessage.addAll(messages);
        }
        return preMessage;
    }

    public void sendUserDefineMessage(UISession session, Map<String, String> msgMap) {
        sendUserDefineMessage(session, msgMap, null);
    }

    /**
     * The map overload of createTextMessage turns msgMap into a CUSTOM payload with PayloadParser.
     * A parse exception makes it return null, which is logged here as a missing message.
     */
    public void sendUserDefineMessage(UISession session, Map<String, String> msgMap, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null || msgMap == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送自定义消息参数异常，session为空, msgMap:" + msgMap));
            return;
        }
        IMessage chatMessage = createTextMessage(session, msgMap);
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送自定义消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    private IMessage createTextMessage(UISession session, Map<String, String> msgMap) {
        IMessage msg = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (mResult.isSuc()) {
                ICustomPayload payload = (ICustomPayload) mResult.result();
                try {
                    PayloadParser.applyToPayload(payload, msgMap);
                } catch (Exception e) {
                    return msg;
                }
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    msg = msgResult.result();
                }
            }
        }
        return msg;
    }

    public void setUnReadCount(int unReadCount) {
        this.mUnReadCount = unReadCount;
    }

    /**
     * peerId is not used; the single counter belongs to whichever chat is open.
     */
    public int getUnReadCount(long peerId) {
        return mUnReadCount;
    }

    //自定义应答回执消息
    public void sendCustomReceiptMessage(IMessage message, ResultCallback<Void> callback) {
        // Sends a prepared message as is, such as one from createCustomReceiptMessage.
        ZHOpenSDK.getManager(MsgManager.class).sendMsg(message, callback);
    }

    //创建自定义应答回执消息
    public IMessage createCustomReceiptMessage(long peerId, String content) {
        // Finds the session by peer in SessionCache, so only peers with a known session work. The
        // receipt is a CUSTOM payload of SUBTYPE_RECEIPT with display type 0, fixed notification
        // and summary texts, and an addition marking it as a tip. It is returned unsent.
        UISession session = SessionCache.inst().findSession(peerId);
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送回执消息参数异常，session为空, peerId:" + peerId));
            return null;
        }
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (mResult.isSuc()) {
                ICustomPayload payload = (ICustomPayload) mResult.result();
                payload.setDisplayType(0);
                payload.setSubType(ICustomPayload.SUBTYPE_RECEIPT);     //消息回执
                payload.setNotification("收到一条待回执消息");
                payload.setShowNotification(true);
                payload.setContent(content);
                payload.setExtraInfo("");
                payload.setAddition("{\"isTip\": \"true\"}");
                payload.setSummary("你有一条回执消息");

                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    return msgResult.result();
                }
            }
        }
        return null;
    }

    //发送 回执同步消息
    public void sendCustomSyncReceiptMessage(long peerId, String outId, String msgId) {
        // Sync receipt with display type 99 and content JSON holding the keys outid, msgid and
        // issync "true"; outid o1 and msgid m1 give those three pairs in HashMap order. It is sent
        // through sendMsgOnly with no callback, and every failure except a missing session passes
        // without a log.
        UISession session = SessionCache.inst().findSession(peerId);
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送回执同步消息参数异常，session为空, peerId:" + peerId));
            return;
        }
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (mResult.isSuc()) {
                ICustomPayload payload = (ICustomPayload) mResult.result();
                payload.setDisplayType(99);
                payload.setSubType(ICustomPayload.SUBTYPE_RECEIPT);     //消息回执
                Map<String, String> customMap = new HashMap<>();
                customMap.put("outid", outId);
                customMap.put("msgid", msgId);
                customMap.put("issync", "true");
                payload.setContent(GSON.global().toJson(customMap));

                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    IMessage msg = msgResult.result();
                    ZHOpenSDK.getManager(MsgManagerExt.class).sendMsgOnly(msg, null);
                }
            }
        }
    }

    //同步发送自定义卡片消息
    public void sendCustomCardMessage(long targetId, ICustomPayload payload, ResultCallback<Void> callback) {
        // Tests the target kind in the order user, group, public account through SDKApi. The
        // matching info is fetched, and the message is built and sent in that callback. Fetch or
        // build failures report -1 with a fixed text, and an id of no known kind reports -1 with
        // the id appended; callback may be null.
        if (SDKApi.inst().isUser(targetId)) {
            ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(targetId, new SimpleCallback<IUser>() {
                @Override
                public void onSuccess(IUser user) {
                    handleUser(user);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailed(-1, "创建信息失败");
                    }
                }

                public void handleUser(IUser user) {
                    Result<IMessage> mResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(user, payload);
                    if (mResult.isSuc()) {
                        IMessage msg = mResult.result();
                        ZHOpenSDK.getManager(MsgManager.class).sendMsg(msg, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1, "创建信息失败");
                        }
                    }
                }
            });
        } else if (SDKApi.inst().isGroup(targetId)) {
            ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(targetId, new SimpleCallback<IGroup>() {
                @Override
                public void onSuccess(IGroup group) {
                    handleGroup(group);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailed(-1, "创建信息失败");
                    }
                }

                public void handleGroup(IGroup result) {
                    Result<IMessage> mResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(result, payload);
                    if (mResult.isSuc()) {
                        IMessage msg = mResult.result();
                        ZHOpenSDK.getManager(MsgManager.class).sendMsg(msg, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1, "创建信息失败");
                        }
                    }
                }
            });
        } else if (SDKApi.inst().isPublicAccount(targetId)) {
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(targetId, new SimpleCallback<IPublic>() {
                @Override
                public void onSuccess(IPublic result) {
                    handlePublic(result);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onFailed(-1, "创建信息失败");
                    }
                }

                public void handlePublic(IPublic result) {
                    Result<IMessage> mResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(result, payload);
                    if (mResult.isSuc()) {
                        IMessage msg = mResult.result();
                        ZHOpenSDK.getManager(MsgManager.class).sendMsg(msg, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed(-1, "创建信息失败");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailed(-1, "参数非法" + targetId);
            }
        }
    }

    /**
     * CUSTOM payload of SUBTYPE_TEXT carrying content and extraInfo, with the same checks and
     * logging as sendTextMessage.
     */
    public void sendCustomTextMessage(UISession session, String content, String extraInfo, ResultCallback<Void> callback) {
        if (session == null || session.getSession() == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常，session为空, content:" + content));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常,content:" + content));
            return;
        }
        IMessage chatMessage = null;
        IMsgActor receiver = getMsgActor(session);
        if (receiver != null) {
            Result<IMsgPayload> mResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (mResult.isSuc()) {
                ICustomPayload payload = (ICustomPayload) mResult.result();
                payload.setSubType(ICustomPayload.SUBTYPE_TEXT);
                payload.setContent(content);
                payload.setExtraInfo(extraInfo);
                Result<IMessage> msgResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(receiver, payload);
                if (msgResult.isSuc()) {
                    IMessage msg = msgResult.result();
                    chatMessage = msg;
                }
            }
        }
        long peerId = session.getSession().getTargetId();
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getId())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("发送文本消息参数异常，message参数为空,peerId =" + peerId));
            return;
        }
        MsgManager messageManager = ZHOpenSDK.getManager(MsgManager.class);
        messageManager.sendMsg(chatMessage, callback);
    }

    /**
     * 发送反馈消息
     */
    public void sendFeedBack(IMessage recvMessage, UIConst.FeedBackType feedType, String cValue, boolean bruleType) {
        // Reports feedback on a received message with no result callback. IMAGETEXT puts cValue in
        // bizValue and every other type puts it in addition; bruleType becomes isCc.
        FeedbackParam feedBackParam = new FeedbackParam();
        feedBackParam.isCc = bruleType;
        feedBackParam.msgId = recvMessage.getId();
        feedBackParam.targetId = recvMessage.getTargetId();
        feedBackParam.type = feedType.getValue();

        if (feedType == UIConst.FeedBackType.IMAGETEXT) {
            feedBackParam.bizValue = cValue;
        } else {
            feedBackParam.addition = cValue;
        }

        ZHOpenSDK.getManager(MsgManagerExt.class).feedbackMsg(feedBackParam, null);
    }

    /**
     * 获取表情
     * @param msg
     */
    public void getEmoticon(IMessage msg) {
        // Runs off the caller's thread in a disposable task. Only text payloads shaped like
        // "#(...)" are considered, and each such code is processed once. The checks stop at the
        // first hit: built-in smiley, matched emotion, image already cached. Otherwise a known
        // emoji is downloaded when its status is "1", and an unknown code is first fetched for the
        // logged-in user.
        if (msg == null) {
            return;
        }
        IMsgPayload payload = msg.getPayload();
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task<Object>() {
            @Override
            public Object work() {
                if (payload instanceof ITextPayload) {
                    ITextPayload textPayload = (ITextPayload) payload;
                    String text = textPayload.getContent();
                    if (text != null && text.startsWith("#(") && text.endsWith(")")) {
                        // Locks the singleton so the membership test and the insert happen
                        // together and the smiley array is loaded once; the slower lookups below
                        // run outside the lock. The code is added before any lookup, so a failed
                        // lookup is not tried again.
                        synchronized (instance) {
                            if (emotionCodeReqSet.contains(text)) {
                                return null;
                            }
                            emotionCodeReqSet.add(text);
                            if (mSmileyCodeTotal == null) {
                                mSmileyCodeTotal = SDKApi.inst().getAppContext().getResources()
                                        .getStringArray(R.array.basic_smiley_code_array);
                            }
                        }
                        int smileyIndex = findSmileyInCodeArray(text);
                        if (smileyIndex >= 0) {
                            return null;
                        }
                        // 非内置表情则检查之前是否已匹配过表情
                        EmotionMatch match = EmotionGroup.isInEmotion(text, SDKApi.inst().getAppContext());
                        if (match != null && match.isMatched()) {
                            return null;
                        }
                        String path = EmoticonCache.getCachedImagePath(text, false);
                        if (!TextUtils.isEmpty(path)) {
                            return null;
                        }
                        Emoji emoji = EmoticonCache.findEmojiByCode(text);
                        if (emoji != null) {
                            if (!TextUtils.isEmpty(emoji.getStatus()) && "1".equals(emoji.getStatus())) {
                                downloadEmoticon(emoji);
                            }
                        } else {
                            SystemManager systemManager = ZHOpenSDK.getManager(SystemManager.class);
                            Result<IUser> mResult = systemManager.getLoginUser();
                            if (mResult.isSuc()) {
                                EmoticonCache.fetchEmojiByCode(mResult.result().getId(), text, new EmoticonCache.EmoticonCallback<Emoji>() {
                                    @Override
                                    public void onResult(Emoji result) {
                                        downloadEmoticon(result);
                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Exception e) {

            }
        }).execute();
    }

    /**
     * Index of text in the built-in smiley codes; -1 when absent or not loaded yet.
     */
    private int findSmileyInCodeArray(String text) {
        if (text != null && mSmileyCodeTotal != null) {
            int len = mSmileyCodeTotal.length;
            for (int i = 0; i < len; i++) {
                if (text.equals(mSmileyCodeTotal[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Downloads only emojis with a code and status "1", storing the icon under the MD5 of the
     * code. When the path arrives, the list listener is posted so rows showing the code redraw;
     * errors are ignored.
     */
    private void downloadEmoticon(Emoji emoji) {
        if (emoji == null || TextUtils.isEmpty(emoji.getCode())) {
            return;
        }
        if (!"1".equals(emoji.getStatus())) {
            return;
        }
        EmoticonCache.fetchEmojiIcon(emoji.getIconURL(), SecurityUtils.MD5String(emoji.getCode()),
                emoji.getIconFileId(), new EmoticonCache.EmoticonCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        onIconReady(path);
                    }

                    @Override
                    public void onError(String error) {

                    }

                    public void onIconReady(String path) {
                        notifyMsgUpdate();
                    }
                });
    }

    /**
     * At most one HolderCallback per peer. setHolderCallback keeps the first registration and
     * ignores later ones until removeHolderCallback. Plain HashMap with no locking.
     */
    private Map<Long, HolderCallback> holderCallbackMap = new HashMap<>();

    public void setHolderCallback(long peerId, HolderCallback callback) {
        if (holderCallbackMap.get(peerId) == null) {
            holderCallbackMap.put(peerId, callback);
        }
    }

    public void removeHolderCallback(long peerId) {
        holderCallbackMap.remove(peerId);
    }

    public interface HolderCallback {
        boolean onHolderEvent(HolderMessage holderMsg);
    }

    public static class HolderMessage {
        public long key;
        public int type;
        public Object data;
    }

    /**
     * Wraps key, type and data in a HolderMessage and returns the callback's answer, or false when
     * no callback is registered for key.
     */
    public boolean notifyHolderCallback(long key, int type, Object data) {
        HolderMessage hm = new HolderMessage();
        hm.key = key;
        hm.type = type;
        hm.data = data;
        return holderCallbackMap.get(key) != null ? holderCallbackMap.get(key).onHolderEvent(hm) : false;
    }

    /**
     * Queries at messages (quick-query type 1) since midnight seven days ago, newest first, and
     * stores the result size as atCount, or 0 on failure. Returns null on failure.
     */
    public List<IMessage> getAllAtMessagesIn7days() {
        long beginTime = getTimeStamp(7);
        QuickQueryParam quickQueryParam = new QuickQueryParam();
        quickQueryParam.beginTime = beginTime;
        quickQueryParam.msgType = 1;//@消息
        quickQueryParam.isDesc = true;
        MsgManager msgManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<List<IMessage>> listResult = msgManager.queryQuickMsg(quickQueryParam);
        List<IMessage> messages = null;
        if (listResult.isSuc()) {
            setAtCount(listResult.result().size());
            messages = listResult.result();
        } else {
            setAtCount(0);
        }
        return messages;
    }

    /**
     * Same query for file messages (type 2) within 30 days, updating fileCount.
     */
    public List<IMessage> getAllFileMessagesIn30Days() {
        long beginTime = getTimeStamp(30);
        QuickQueryParam quickQueryParam = new QuickQueryParam();
        quickQueryParam.beginTime = beginTime;
        quickQueryParam.isDesc = true;
        quickQueryParam.msgType = 2;  //文件消息
        MsgManager msgManager = ZHOpenSDK.getManager(MsgManager.class);
        Result<List<IMessage>> listResult = msgManager.queryQuickMsg(quickQueryParam);
        List<IMessage> messages = null;
        if (listResult.isSuc()) {
            setFileCount(listResult.result().size());
            messages = listResult.result();
        } else {
            setFileCount(0);
        }
        return messages;
    }

    /**
     * Start of the local day that lies days days back, to the second. Calendar is lenient by
     * default, so the day of month may drop below 1: on 3 March with days 7 the day becomes -4,
     * which rolls back to 24 February in a non-leap year.
     */
    private long getTimeStamp(int days) {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(y, m, d - days, 0, 0, 0);
        long beginTime = calendar.getTime().getTime();
        return beginTime;
    }

    /**
     * At-me count for the last 7 days and file count for the last 30 days. Both are set from store
     * queries and moved by one for single revokes or deletes, always inside synchronized methods.
     */
    private int atCount;
    private int fileCount;

    public synchronized int getAtCount() {
        return atCount;
    }

    public synchronized int getFileCount() {
        return fileCount;
    }

    public interface DirectCountListener {
        void onCountChanged(int atCount, int fileCount);
    }

    /**
     * Listeners are only ever added here, and adding the same listener twice makes it be called
     * twice.
     */
    private List<DirectCountListener> directCountChangeCallbacks = new ArrayList<>();

    public void setDirectCountCallback(DirectCountListener directCountListener) {
        directCountChangeCallbacks.add(directCountListener);
    }

    /**
     * msgType 0 adjusts atCount, 1 adjusts fileCount, and any other value neither, but listeners
     * are still called with the current values. They run on the caller's thread, which is
     * wkHandler for event handling, while this object's lock is held.
     */
    private synchronized void updateDirectCount(int msgType, int count) {
        if (msgType == 0) {
            atCount += count;
        }
        if (msgType == 1) {
            fileCount += count;
        }
        for (DirectCountListener directCountListener : directCountChangeCallbacks) {
            directCountListener.onCountChanged(getAtCount(), getFileCount());
        }
    }

    private synchronized void setAtCount(int count) {
        atCount = count;
    }

    private synchronized void setFileCount(int count) {
        fileCount = count;
    }

    /**
     * Recounts both counters from the store, then tells every listener. Each trigger in this class
     * removes it from the SDK main handler before posting it, so repeated triggers collapse into
     * one pending run. As a field initializer it exists before the constructor registers the
     * observers.
     */
    private Runnable sessionDeleteUpdateDirectRunnable = new Runnable() {
        @Override
        public void run() {
            getAllAtMessagesIn7days();
            getAllFileMessagesIn30Days();
            for (DirectCountListener directCountListener : directCountChangeCallbacks) {
                directCountListener.onCountChanged(getAtCount(), getFileCount());
            }
        }
    };

}

/*
 * Turns incoming chat messages into status bar notifications, with one notification per
 * conversation tag. Received batches arrive through the dispatcher listener, and external messages
 * arrive through the event bus subscription. The newest received message of each batch is filtered
 * by foreground state, desktop-online mute, per-conversation do-not-disturb and the online/offline
 * switches, then parked in pending collections. A debounced runnable on a private handler thread
 * drains those collections and builds each notification with a title, text, tap intent and an
 * avatar or pushed image. Logout and app-state events clear the shown notifications and all
 * pending state.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import app.context.ImClient;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.TextUtil;
import com.meltara.zh.sdk.baselib.utils.lang.TimeUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.NotificationConfig;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.frame.statistics.model.BusinessBean;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBillPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBusinessCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IExternalPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IOrderPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPaymentPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IRedPacketPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;
import com.meltara.zh.sdk.im.api.system.constant.PushType;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.NotifyService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.PushConfigService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.avatar.ZHAvatarInfo;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.DispatchApi;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.EventDispatcher;
import com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel;
import com.meltara.zh.sdk.im.logic.black.service.message.NotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.event.ExternalReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.system.AppStateWatcher;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.PcNoticeEvent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

@Observer("NotifyServiceImpl")
@ZHService
public class NotifyServiceImpl implements NotifyService, DispatchApi.IMsgReceiveListener {

    private static final String TAG = "NotifyServiceImpl";
    /**
     * Written into every tap intent under the "type" extra by getIntent.
     */
    public static final String NOTIFICATION_TYPE_IM = "NOTIFICATION_TYPE_IM";
    /**
     * Keys under which getIntent stores message details in the tap intent; the external branch
     * uses CONTENT, and the other branch uses MESSAGE_ID, NAME and DATETIME.
     */
    private static final String PUSH_TYPE = "PushType";
    private static final String MESSAGE_ID = "message_id";
    private static final String NAME = "name";
    private static final String DATETIME = "DATETIME";
    private static final String CONTENT = "content";
    private static final String USER_ID = "user_id";

    /**
     * Value returned by fetchOfflineNotice that turns offline-batch notifications on; any other
     * value turns them off.
     */
    private static final int OFFLINE_FETCH = 1;
    private static final int OFFLINE_NOT_FETCH = 0;

    private static final int miniTMSpan = 5000;

    /**
     * External messages waiting for the next AlertRunnable run. Every queued entry is shown,
     * unlike session messages, where only the latest per conversation survives. Access is guarded
     * by synchronizing on the list itself.
     */
    private final List<IMessage> mUnreadLastExternalMsgList;
    /**
     * Latest pending message per target id. A newer message for the same conversation replaces the
     * older one, so a burst yields one notification per conversation. It is guarded by its own
     * monitor, and messageNotification empties it after each drain.
     */
    private final Map<Long, IMessage> mUnreadLastMessageMap;
    /**
     * Accumulated message counts per target id, read by getContentTitle for the bracketed count
     * prefix. Counts keep growing across alert runs and are reset only by clearNotification. It is
     * a ConcurrentHashMap, so the handler thread can read it without taking the notify lock.
     */
    private Map<Long, Integer> mUnreadSessionMessageCountMap;
    /**
     * Holds at most one entry: the last notification posted through updateMiBadge, kept so its
     * badge count can be reset to 0 when the next notification takes over.
     */
    private Map<IMessage, Notification> mBuilderMap;
    /**
     * Bound to the "messageNotify" HandlerThread created in the two-argument constructor;
     * AlertRunnable is posted here so notification building runs off the caller's thread.
     */
    private Handler mHandler;

    private Context mContext;
    /**
     * Single shared instance, so removeCallbacks in notify() can cancel an earlier pending post
     * before reposting.
     */
    private AlertRunnable mNewsAlertRunnable;
    /**
     * True only when a non-null NotificationConfig was given; while false, needNotify() rejects
     * every message.
     */
    private boolean isNotifyAlert;
    private boolean isSoundAlertOpened;
    private boolean isShakeAlertOpened;
    /**
     * Start hour and length in hours of the quiet window checked by isInDisturbTimeDuration; both
     * stay 0 unless set from the config.
     */
    private long mDNDStart;
    private long mDNDInterval;
    /**
     * Title used for external messages, and the fallback title when no conversation name can be
     * resolved.
     */
    private String notifyName;
    /**
     * Small icon resource id passed to every builder.
     */
    private int notifyIcon;
    /**
     * Activity opened when a notification is tapped; when null, the intent carries no component.
     */
    private Class<? extends Activity> entrance;
    /**
     * When true and the desktop client is online, group and single-chat notifications are
     * suppressed. It starts true and is updated from the server on connect, by setLocalMuteState,
     * and by a successful syncMuteState.
     */
    private boolean pcOnlineMuteState;
    /**
     * Cached system service; only read through getNotificationManager, which fills it lazily.
     */
    private NotificationManager nm;
    /**
     * Switch for batches received as offline; refreshed from the server on each successful
     * connect. When false, those messages are logged and dropped. When true, AlertRunnable also
     * removes notifications in the channel checked by cancelRemoteNot.
     */
    private boolean offline_notice;
    /**
     * Switch for live batches; when false, live messages are logged with result "0|0" and dropped.
     */
    private boolean online_notice;

    private static final int RINGMODE_RING = 1;
    private static final int RINGMODE_RING_VIBRATE = 0;
    private static final int RINGMODE_SILENT = 3;
    private static final int RINGMODE_VIBRATE = 2;


    /**
     * Sets only the default state. Unlike the two-argument constructor, it does not register
     * listeners, keep a context, create the handler or read a config.
     */
    public NotifyServiceImpl() {
        mUnreadLastExternalMsgList = new ArrayList<>();
        mUnreadLastMessageMap = new HashMap<>();
        mUnreadSessionMessageCountMap = new ConcurrentHashMap<>();
        mBuilderMap = new HashMap<>();
        isNotifyAlert = false;
        pcOnlineMuteState = true;
        offline_notice = true;
        online_notice = true;
        mNewsAlertRunnable = new AlertRunnable();
    }

    /**
     * Registers as the message listener first, then copies the config, creates the handler thread,
     * removes an earlier channel and subscribes to events. A null config leaves isNotifyAlert
     * false, so nothing is ever shown. The DND fields change only when isDND is off (both reset to
     * 0) or dndStart is non-negative; for example, isDND with dndStart -1 leaves both at their
     * default 0.
     */
    public NotifyServiceImpl(Context appContext, NotificationConfig config) {
        mUnreadLastExternalMsgList = new ArrayList<>();
        mUnreadLastMessageMap = new HashMap<>();
        mUnreadSessionMessageCountMap = new ConcurrentHashMap<>();
        mBuilderMap = new HashMap<>();
        isNotifyAlert = false;
        pcOnlineMuteState = true;
        offline_notice = true;
        online_notice = true;
        mNewsAlertRunnable = new AlertRunnable();
        EventDispatcher.registerMsgReceiveListener(this);
        if (config == null) {
            isNotifyAlert = false;
        } else {
            isNotifyAlert = true;
            if (config.isDND) {
                if (config.dndStart >= 0) {
                    mDNDStart = config.dndStart;
                    mDNDInterval = config.dndInterval;
                }
            } else {
                mDNDStart = 0;
                mDNDInterval = 0;
            }
            isSoundAlertOpened = config.isRing;
            isShakeAlertOpened = config.isVibrate;
            notifyName = config.notifyName;
            notifyIcon = config.notifyIcon;
            entrance = config.entrance;
        }

        // Must be set before getNotificationManager is first called below.
        mContext = appContext;
        // The thread's looper runs AlertRunnable, so the service lookups, file checks and bitmap
        // decoding done while building notifications stay off the thread that delivered the
        // messages.
        HandlerThread notifyThread = new HandlerThread("messageNotify");
        notifyThread.start();
        mHandler = new Handler(notifyThread.getLooper());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 26 and later, a channel with the first id is removed if it exists. All
            // notifications here are posted to the second channel id, which
            // createNotificationChannel creates.
            NotificationChannel notificationChannel = getNotificationManager().getNotificationChannel("zhNotifyChannelId");
            if (notificationChannel != null) {
                getNotificationManager().deleteNotificationChannel(notificationChannel.getId());
            }
        }

        // Subscriptions routed to the @ActionToken methods: onLogout, onExternalEventReceived and
        // onAppState.
        GodsEye.global().watch(GodsEye.focusOn(LoginEvent.class)).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(ExternalReceiveEvent.class)).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(new AppStateEvent(true))).assignTo(this);
    }

    /**
     * Lazily fetches and caches the manager; requires mContext, which only the two-argument
     * constructor sets.
     */
    private NotificationManager getNotificationManager() {
        if (nm == null) {
            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return nm;
    }

    /**
     * Clears every shown and pending notification when the watched app-state event arrives.
     */
    @ActionToken(action = "*")
    void onAppState(AppStateEvent appStateEvent) {
        clearNotification();
    }

    /**
     * Handles all LoginEvent statuses. Forced or self logout clears notifications. CONNECT_SUCCESS
     * refreshes the server mute state (when the function profile enables it) and the offline
     * switch. Any other status does nothing.
     */
    @ActionToken(action = "*")
    void onLogout(LoginEvent loginEvent) {
        if (loginEvent.getLoginStatus() == LoginStatus.OFFLINE_FORCE || loginEvent.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
            clearNotification();
        } else if (loginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
            if (ImClient.getConfig().functionProfile.isNotifyMute) {
                // The mute state is per user, so it is fetched only when the logged-in user can be
                // resolved; otherwise the cached value stays.
                ZHResult<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
                if (loginUser.isSuc()) {
                    long userId = loginUser.result().getId();
                    // Asynchronous; a failure keeps the current local mute state and publishes
                    // nothing.
                    NotifyWorker.getNotifyMuteState(userId, new ResultCallback<Boolean>() {
                        @Override
                        public void onFailed(int ec, String em) {
                        }

                        @Override
                        public void onSuccess(Boolean data) {
                            //云端免打扰状态成功后，进行本地缓存处理，发布免打扰通知
                            pcOnlineMuteState = data;
                            // Publishes the matching PcNoticeEvent so subscribers learn the
                            // fetched state, for both true and false.
                            if (data) {
                                GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_ONLINE_NOTIFY_MUTE)));
                            } else {
                                GodsEye.global().publish(GodsEye.possessOn(new PcNoticeEvent(PCNotice.PC_ONLINE_NOTIFY)));
                            }
                        }
                    });
                }
            }
            ImClient.lookupService(PushConfigService.class).fetchOfflineNotice(new SimpleCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    super.onSuccess(data);
                    // For example, 1 enables offline notifications and 0 disables them.
                    offline_notice = (data == OFFLINE_FETCH);
                }
            });
        }
    }

    /**
     * Cheap global check first, so history batches and foreground or disabled states cost nothing.
     * The per-session lists are flattened into one list, so the whole batch size, across all
     * sessions and including sent messages, is later added to the count of the newest received
     * message's session. For example, session A with 3 messages at times 10, 20 and 30 plus
     * session B with 2 at time 25 adds 5 to A.
     */
    @Override
    public void onMsgReceive(MsgReceiveEvent msgReceiveEvent) {
        if (!needNotify() || msgReceiveEvent.type() == IMsgReceiveEvent.ReceiveType.HISTORY) {
            return;
        }
        List imList = new ArrayList<>();
        for (List<IMessage> msgList : msgReceiveEvent.msgMap().values()) {
            imList.addAll(msgList);
        }
        notify(imList, msgReceiveEvent.type() == IMsgReceiveEvent.ReceiveType.OFFLINE);
    }

    /**
     * Only live external batches are notified; offline external batches are ignored here.
     */
    @ActionToken(action = "*")
    void onExternalEventReceived(ExternalReceiveEvent event) {
        if (!event.isOffLine()) {
            notify(event.getMsgList(), false);
        }
    }

    /**
     * Adds a batch size to the conversation's running count and records the message as that
     * conversation's latest pending one. It is called only from the synchronized notify(), which
     * keeps the read-then-put count update from interleaving.
     */
    private void setUnreadSessionWithCount(IMessage message, int myPreviewMsgList) {
        long sessionId = message.getTargetId();
        Integer unreadCount = mUnreadSessionMessageCountMap.get(sessionId);
        // A missing entry starts from 0; for example, a stored 2 plus a batch of 3 gives 5, which
        // getContentTitle shows as the count prefix.
        unreadCount = unreadCount == null ? 0 + myPreviewMsgList : unreadCount + myPreviewMsgList;
        mUnreadSessionMessageCountMap.put(sessionId, unreadCount);
        synchronized (mUnreadLastMessageMap) {
            mUnreadLastMessageMap.put(sessionId, message);
        }
    }

    /**
     * Picks the newest message that was received and is not INNER_NOTIFY. The strict greater-than
     * keeps the earlier list entry when times tie. If no message qualifies, nothing is notified,
     * even though the list was non-empty.
     */
    private void notify(List<ZHMessage> msgList, boolean isOffline) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        IMessage lastMessage = null;
        long maxTime = -1L;
        for (IMessage message : msgList) {
            if (message.getDirection() == MsgDirection.RECEIVE && message.getPayload().getType() != PayloadTypeDef.INNER_NOTIFY && message.getTime() > maxTime) {
                lastMessage = message;
                maxTime = message.getTime();
            }
        }
        if (lastMessage != null) {
            notify(lastMessage, msgList.size(), isOffline);
        }
    }

    /**
     * Runs the per-message filters, logs a CREATE_NOTIFY business event, queues the message and
     * schedules a debounced alert. In the logged result, the first part is 1 for offline batches
     * and 0 for live ones. The second part is 1 when the message goes on to be queued and 0 when
     * it is dropped. External messages are queued without logging.
     */
    private synchronized void notify(IMessage lastMessage, int myPreviewMsgList, boolean isOffline) {
        ZLog.D("通知栏消息---" + lastMessage.getSenderId());
        // Re-checks the foreground state and adds the desktop-status, conversation DND and content
        // checks for this specific message.
        if (!needNotify(lastMessage)) {
            return;
        }
        if (isOffline && !offline_notice) {
            ZhLog.business(ZhLog.BizBuilder
                    .create(BusinessEvent.CREATE_NOTIFY)
                    .subType("02")
                    .target(lastMessage.getId())
                    .param(MsgLogUtil.getNotifyMessageParams("3", lastMessage))
                    .result("1|0"));
            return;
        } else if (!isOffline && !online_notice) {
            ZhLog.business(ZhLog.BizBuilder
                    .create(BusinessEvent.CREATE_NOTIFY)
                    .subType("02")
                    .target(lastMessage.getId())
                    .param(MsgLogUtil.getNotifyMessageParams("3", lastMessage))
                    .result("0|0"));
            return;
        } else if (lastMessage.getPayload().getType() != PayloadTypeDef.EXTERNAL) {
            new BusinessBean.Notify().setSource("3");
            if (isOffline) {
                ZhLog.business(ZhLog.BizBuilder
                        .create(BusinessEvent.CREATE_NOTIFY)
                        .subType("02")
                        .target(lastMessage.getId())
                        .param(MsgLogUtil.getNotifyMessageParams("3", lastMessage))
                        .result("1|1"));
            } else {
                ZhLog.business(ZhLog.BizBuilder
                        .create(BusinessEvent.CREATE_NOTIFY)
                        .subType("02")
                        .target(lastMessage.getId())
                        .param(MsgLogUtil.getNotifyMessageParams("3", lastMessage))
                        .result("0|1"));
            }
            setUnreadSessionWithCount(lastMessage, myPreviewMsgList);
        } else {
            synchronized (this.mUnreadLastExternalMsgList) {
                this.mUnreadLastExternalMsgList.add(lastMessage);
            }
        }
        // Debounce: each call cancels the pending run and reposts it 500 ms later. For example,
        // messages at 0, 300 and 700 ms give a single run at 1200 ms covering all three.
        mHandler.removeCallbacks(this.mNewsAlertRunnable);
        mHandler.postDelayed(this.mNewsAlertRunnable, 500L);
    }

    /**
     * Clears the push client's notifications, this app's notifications, the badge record, the
     * counts and both pending collections. The steps run in order, so an exception in an early
     * step skips the later ones; it is logged as an error instead of propagating.
     */
    private void clearNotification() {
        try {
            MiPushClient.clearNotification(mContext);
            mBuilderMap.clear();
            getNotificationManager().cancelAll();
            this.mUnreadSessionMessageCountMap.clear();
            synchronized (this.mUnreadLastMessageMap) {
                this.mUnreadLastMessageMap.clear();
            }
            synchronized (this.mUnreadLastExternalMsgList) {
                this.mUnreadLastExternalMsgList.clear();
            }
            ZLog.D("mi push clear has called");
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_WIDGET_SUBTYPE_NOTIFICATION)
                    .content("退出清空提示异常")
                    .stack(e));
        }
    }

    /**
     * Posted on mHandler by notify(); runs on the "messageNotify" thread.
     */
    private class AlertRunnable implements Runnable {
        public void run() {
            // Remote notifications in the channel checked by cancelRemoteNot are removed before
            // local ones are posted, but only while offline notices are enabled.
            if (offline_notice) {
                cancelRemoteNot();
            }
            messageNotification();
        }

    }

    /**
     * Drains the session map, then the external list, each under its own lock. Holding the map
     * lock while building means a concurrent notify() waiting to enqueue blocks until the drain
     * finishes. Its entry then waits for the run that notify() posts afterwards.
     */
    private void messageNotification() {
        synchronized (this.mUnreadLastMessageMap) {
            for (Map.Entry<Long, IMessage> entry : this.mUnreadLastMessageMap.entrySet()) {
                messagePreviewNotification(entry.getValue());
            }
            mUnreadLastMessageMap.clear();
        }
        synchronized (this.mUnreadLastExternalMsgList) {
            for (IMessage iMessage : mUnreadLastExternalMsgList) {
                messagePreviewNotification(iMessage);
            }
            mUnreadLastExternalMsgList.clear();
        }
    }

    /**
     * Builds and posts the notification at once without a large icon, then posts it again through
     * notifyImg with the avatar or a pushed image. The second post may happen later, after a
     * download. Every post uses the target id as the tag with one fixed id, so a newer
     * notification for a conversation replaces the older one.
     */
    private void messagePreviewNotification(final IMessage message) {
        ZLog.I(TAG, "通知栏消息1：" + message.getSenderId());
        PendingIntent pendingIntent = getPendingIntent(message);
        String tickerText = getTickerText(message);
        String contentTitle = getContentTitle(message);
        final Notification.Builder builder;
        // API 26 and later require a channel; creating a channel that already exists does not
        // reset the importance the user set for it.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(mContext, "zhNotifyChannelId2");
            createNotificationChannel(getNotificationManager());
        } else {
            builder = new Notification.Builder(mContext);
        }
        // Accent color is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            builder
                    .setColor(Color.RED);
        }
        builder.setContentIntent(pendingIntent);
        builder
                .setContentText(tickerText)
                .setSmallIcon(notifyIcon)
                .setContentTitle(contentTitle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(true);
        }

        // The built notification's defaults, sound, flags and timestamp are overwritten directly,
        // enabling all default alerts and the default notification sound.
        final Notification notification = builder.build();
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_ALL;
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Runs before posting so the badge count, where supported, is already set on this
        // notification.
        updateMiBadge(message, notification);
        // Cancelling first removes any earlier notification for this conversation, so the new one
        // is posted fresh under the same tag and id.
        getNotificationManager().cancel(Long.toString(message.getTargetId()), 11255809);
        getNotificationManager().notify(Long.toString(message.getTargetId()), 11255809, notification);
        ZLog.I(TAG, "通知栏消息2：" + message.getSenderId());
        // Resolved after the first post, so the avatar lookups do not delay the initial
        // notification.
        final String avatarPath = getAvatarPath(message);
        // 如果是图文消息
        if (message.getPayload() instanceof ImageTextPayload) {
            ImageTextPayload payload = (ImageTextPayload) message.getPayload();
            // Uses the first item's push image id; an empty item list gives "", which falls back
            // to the avatar.
            final String pushImgId = payload.getList().isEmpty() ? "" : payload.getList().get(0).getPushImgId();
            if (TextUtil.isBlank(pushImgId)) {
                notifyImg(builder, avatarPath, Long.toString(message.getTargetId()));
            } else {
                // The attachment must be known locally to be downloaded; an unknown id, or a
                // failed download, falls back to the avatar path.
                ZHResult<AttachmentInfo> attachmentInfoResult = ImClient.lookupService(AttachmentService.class).queryAttachmentById(pushImgId);
                if (attachmentInfoResult.isSuc()) {
                    final AttachmentInfo attachmentInfo = attachmentInfoResult.result();
                    ImClient.lookupService(AttachmentService.class).downloadAttachment(attachmentInfo, new ResultCallback<Void>() {
                        @Override
                        public void onFailed(int ec, String em) {
                            notifyImg(builder, avatarPath, Long.toString(message.getTargetId()));
                        }

                        @Override
                        public void onSuccess(Void v) {
                            notifyImg(builder, attachmentInfo.getPath(), Long.toString(message.getTargetId()));
                        }
                    });
                } else {
                    notifyImg(builder, avatarPath, Long.toString(message.getTargetId()));
                }
            }
        } else {
            notifyImg(builder, avatarPath, Long.toString(message.getTargetId()));
        }
    }

    /**
     * Sets the large icon only for a non-empty path; a file that cannot be decoded yields a null
     * bitmap and no large icon. The result is posted under the same tag and fixed id, so it
     * replaces the earlier post for that conversation.
     */
    private void notifyImg(Notification.Builder builder, String path, String tag) {
        if (!TextUtils.isEmpty(path)) {
            builder.setLargeIcon(BitmapFactory.decodeFile(path));
        }
        Notification notification = builder.build();
        // The badge is set only for the checked device manufacturer with the isCmbMobile profile
        // flag on. The total comes from getUnreadNumber.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && ImClient.getConfig().functionProfile.isCmbMobile) {
            updateBadge(notification, getUnreadNumber());
        }
        getNotificationManager().notify(tag, 11255809, notification);
    }

    /**
     * Returns the local avatar file path for the notification's large icon, or "" when none
     * applies. Single and public targets use their own id. A group of type 2 uses its owner's
     * avatar, unless the owner is the logged-in user or the login lookup fails. Other groups use
     * the group id. A failed group lookup, a failed avatar lookup or a missing file all give "".
     */
    private String getAvatarPath(IMessage message) {
        String path = "";
        long id = message.getTargetId();
        if (message.getTargetType() == MsgActorType.GROUP) {
            ZHResult<ZHGroup> zhGroupZHResult = ImClient.lookupService(GroupService.class).queryGroupById(id);
            if (zhGroupZHResult.isSuc()) {
                ZHGroup zhGroup = zhGroupZHResult.result();
                if (2 == zhGroup.getGroupType()) {
                    id = zhGroup.getOwnerId();
                    ZHResult<ZHUser> zhUserZHResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
                    // Stays false when the login lookup fails, so that case returns "" just like
                    // the owner being the current user.
                    boolean notSelf = false;
                    if (zhUserZHResult.isSuc()) {
                        if (zhUserZHResult.result().getId() == id) {
                            notSelf = false;
                        } else {
                            notSelf = true;
                        }
                    }
                    if (!notSelf) {
                        return path;
                    }
                }
            } else {
                return path;
            }
        }
        ZHResult<ZHAvatarInfo> zhResult = ImClient.lookupService(AvatarService.class).queryInfo(id);
        if (!zhResult.isSuc()) {
            return path;
        }
        // A path pointing to a deleted file is turned into "", so notifyImg skips decoding it.
        path = zhResult.result().localPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
        }
        return path;
    }

    /**
     * Only on the checked manufacturer: every remembered earlier notification has its badge count
     * reset to 0 and is reposted under its own conversation tag. The new notification then becomes
     * the single remembered one. Its count is set to the unread total only with the isCmbMobile
     * profile flag.
     */
    private void updateMiBadge(IMessage message, Notification notification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            for (Map.Entry<IMessage, Notification> entry : mBuilderMap.entrySet()) {
                Notification fNotification = entry.getValue();
                updateBadge(fNotification, 0);
                getNotificationManager().notify(Long.toString(entry.getKey().getTargetId()), 11255809, fNotification);
            }
            mBuilderMap.clear();
            mBuilderMap.put(message, notification);
            if (ImClient.getConfig().functionProfile.isCmbMobile) {
                updateBadge(notification, getUnreadNumber());
            }
        }
    }

    /**
     * High importance lets the channel show heads-up notifications; lights are enabled to match
     * the FLAG_SHOW_LIGHTS set on each notification.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager notificationManager) {
        NotificationChannel mChannel = new NotificationChannel("zhNotifyChannelId2", "新消息通知", NotificationManager.IMPORTANCE_HIGH);

        mChannel.enableLights(true);
        notificationManager.createNotificationChannel(mChannel);

    }

    /**
     * Sums unread counts over all sessions, skipping muted ones. Group, public and single sessions
     * count only when their lookup succeeds and DND is off. A public session whose id equals the
     * configured blockPublic is also skipped, and other target types always count. For example, a
     * group with 3 unread and DND off, a single chat with 2 unread and DND on, and a system
     * session with 1 unread give 4. A failed session query gives 0.
     */
    private int getUnreadNumber() {
        int unreadNumber = 0;
        ZHResult<List<ZHSession>> zhResult = ImClient.lookupService(SessionService.class).queryAllSessions();
        if (zhResult.isSuc()) {
            List<ZHSession> zhSessionList = zhResult.result();
            for (ZHSession zhSession : zhSessionList) {
                if (zhSession.getTargetType() == MsgActorType.GROUP) {
                    ZHResult<ZHGroup> groupResult = ImClient.lookupService(GroupService.class).queryGroupById(zhSession.getTargetId());
                    if (groupResult.isSuc() && !groupResult.result().isDND()) {
                        unreadNumber += zhSession.getUnreadCount();
                    }
                } else if (zhSession.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
                    ZHResult<ZHPublic> publicResult = ImClient.lookupService(PublicService.class).queryPublicInfo(zhSession.getTargetId());
                    if (publicResult.isSuc() && !publicResult.result().isDND()
                            && publicResult.result().getId() != ImClient.getConfig().pushConfig.blockPublic) {
                        unreadNumber += zhSession.getUnreadCount();
                    }
                } else if (zhSession.getTargetType() == MsgActorType.SINGLE) {
                    ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(zhSession.getTargetId());
                    if (userResult.isSuc() && !userResult.result().isDnd()) {
                        unreadNumber += zhSession.getUnreadCount();
                    }
                } else {
                    unreadNumber += zhSession.getUnreadCount();
                }
            }
        }
        return unreadNumber;
    }

    /**
     * Sets a badge count through reflection on the notification's "extraNotification" field and
     * its setMessageCount(int) method. If either is absent or inaccessible, the exception is
     * logged at info level and the notification is left unchanged.
     */
    private void updateBadge(Notification notification, int num) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            ZLog.I(TAG, "通知栏消息4：" + e.getMessage());
        }
    }


    /**
     * The request code is the target id cast to int, so only its low 32 bits are used. With
     * FLAG_UPDATE_CURRENT, a later notification for the same request code replaces the extras of
     * the existing pending intent.
     */
    private PendingIntent getPendingIntent(IMessage message) {
        PendingIntent pendingIntent;
        Intent intent = getIntent(message);
        pendingIntent = PendingIntent.getActivity(mContext, (int) message.getTargetId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Title of the first image-text item, or "" when the list is empty.
     */
    private String getImgTextMsgTitle(IMessage message) {
        IImageTextPayload iImageTextPayload = (IImageTextPayload) message.getPayload();
        return iImageTextPayload.getList().size() > 0 ? iImageTextPayload.getList().get(0).getTitle() : "";
    }

    /**
     * External messages use notifyName. Other messages get a bracketed count prefix when the
     * conversation's accumulated count exceeds 1, followed by a name chosen by target type. For a
     * group of type 2 with the isCmbMobile flag, the alias name is used. System targets use fixed
     * text, and an empty or unresolved name falls back to notifyName. For example, a count of 3
     * and the name "X" give "[3" plus the fixed suffix, then "]X".
     */
    private String getContentTitle(IMessage message) {
        StringBuilder sb = new StringBuilder();
        String title;
        if (message.getPayload().getType() == PayloadTypeDef.EXTERNAL) {
            sb.append(notifyName);
            title = sb.toString();
        } else {
            Integer unreadCountInSession = mUnreadSessionMessageCountMap.get(message.getTargetId());
            if (unreadCountInSession != null && unreadCountInSession > 1) {
                sb.append("[").append(unreadCountInSession).append("条]");
            }
            String name = null;

            if (message.getTargetType() == MsgActorType.SINGLE) {
                ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(message.getTargetId());
                if (userResult.isSuc()) {
                    name = userResult.result().getShowName();
                }
            } else if (message.getTargetType() == MsgActorType.GROUP) {
                ZHResult<ZHGroup> groupResult = ImClient.lookupService(GroupService.class).queryGroupById(message.getTargetId());
                if (groupResult.isSuc()) {
                    if (ImClient.getConfig().functionProfile.isCmbMobile && groupResult.result().getGroupType() == 2) {
                        name = groupResult.result().getAliasName();
                    } else {
                        name = groupResult.result().getName();
                    }
                }
            } else if (message.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
                ZHResult<ZHPublic> publicPlatResult = ImClient.lookupService(PublicService.class).queryPublicInfo(message.getTargetId());
                if (publicPlatResult.isSuc()) {
                    name = publicPlatResult.result().getName();
                }
            } else if (message.getTargetType() == MsgActorType.SYSTEM) {
                name = "系统通知";
            }
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
            } else {
                sb.append(notifyName);
            }
            title = sb.toString();
        }
        return title;
    }

    /**
     * External messages show their content as is. Others get the sender's show name and ":" as a
     * prefix in group chats (skipped if the sender lookup fails), then the type-specific text from
     * prepareCommonContent.
     */
    private String getTickerText(IMessage message) {
        StringBuilder stringBuilder = new StringBuilder();
        String notifyText;
        if (message.getPayload().getType() == PayloadTypeDef.EXTERNAL) {
            IExternalPayload iExternalPayload = (IExternalPayload) message.getPayload();
            stringBuilder.append(iExternalPayload.getContent());
            notifyText = stringBuilder.toString();
        } else {
            if (message.getTargetType() == MsgActorType.GROUP) {
                ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(message.getSenderId());
                if (userResult.isSuc()) {
                    stringBuilder.append(userResult.result().getShowName()).append(":");
                }
            }
            stringBuilder = prepareCommonContent(message, stringBuilder);
            notifyText = stringBuilder.toString();
        }
        return notifyText;
    }

    /**
     * Appends a preview chosen by payload type. Text and @ text are passed through
     * TextUtil.getTextUrlSpan and added as plain strings. Payloads that carry an optional
     * notification, description or summary use it when non-empty and fall back to fixed text.
     * Unknown types get the generic fixed text.
     */
    private StringBuilder prepareCommonContent(IMessage message, StringBuilder stringBuilder) {
        switch (message.getPayload().getType()) {
            case PayloadTypeDef.IMAGE:
                stringBuilder.append("发来一张图片");
                break;
            case PayloadTypeDef.TEXT:
                ITextPayload textMessageBody = (ITextPayload) message.getPayload();
                String msgBody = textMessageBody.getContent();
                CharSequence charSequence = TextUtil.getTextUrlSpan(msgBody, false, 0, message.getId());
                stringBuilder.append(charSequence.toString());
                break;
            case PayloadTypeDef.FILE_LINK:
                stringBuilder.append("发来一个文件");
                break;
            case PayloadTypeDef.USER_CARD:
            case PayloadTypeDef.PUBLIC_CARD:
                stringBuilder.append("发来一张名片");
                break;
            case PayloadTypeDef.WEB_LINK:
                stringBuilder.append("发来一个链接");
                break;
            case PayloadTypeDef.VOICE:
                stringBuilder.append("发来一段语音");
                break;
            case PayloadTypeDef.BILL:
                IBillPayload iBillPayload = (IBillPayload) message.getPayload();
                String tempStoper = iBillPayload.getDescription();
                if (!TextUtils.isEmpty(tempStoper)) {
                    stringBuilder.append(tempStoper);
                } else {
                    stringBuilder.append("发来一条消息");
                }
                break;
            case PayloadTypeDef.ORDER:
                IOrderPayload iOrderPayload = (IOrderPayload) message.getPayload();
                if (!TextUtils.isEmpty(iOrderPayload.getSummary())) {
                    stringBuilder.append(iOrderPayload.getSummary());
                } else {
                    stringBuilder.append("发来一条消息");
                }
                break;
            case PayloadTypeDef.CUSTOM:
                ICustomPayload iCustomPayload = (ICustomPayload) message.getPayload();
                // Cast to the concrete CustomPayload because getNotification is read from that
                // class. A non-empty value there wins over every subtype rule below.
                String notificationTicker = ((CustomPayload) message.getPayload()).getNotification();
                if (!TextUtils.isEmpty(notificationTicker)) {
                    stringBuilder.append(notificationTicker);
                } else if (iCustomPayload.getSubType() == 4) {
                    stringBuilder.append("发来一个文件");
                } else if (iCustomPayload.getSubType() == 8) {
                    stringBuilder.append("你有一条新的通知");
                } else if (iCustomPayload.getSubType() == 1) {
                    // Subtype 1 previews the payload's own content; the other listed subtypes map
                    // to fixed texts.
                    stringBuilder.append(((ICustomPayload) message.getPayload()).getContent());
                } else if (iCustomPayload.getSubType() == 10) {
                    stringBuilder.append("发来一段视频");
                } else {
                    stringBuilder.append("发来一条消息");
                }
                break;
            case PayloadTypeDef.IMAGE_TEXT:
                stringBuilder.append(getImgTextMsgTitle(message));
                break;
            case PayloadTypeDef.BUSINESS_CARD:
                IBusinessCardPayload iBusinessCardPayload = (IBusinessCardPayload) message.getPayload();
                String description = iBusinessCardPayload.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    stringBuilder.append(description);
                } else {
                    stringBuilder.append("发来一张名片");
                }
                break;
            case PayloadTypeDef.SHORT_VIDEO:
                stringBuilder.append("发来一段视频");
                break;
            case PayloadTypeDef.AT_TEXT:
                IAtTextPayload iAtTextPayload = (IAtTextPayload) message.getPayload();
                String atContent = iAtTextPayload.getContent();
                CharSequence atTextSpan = TextUtil.getTextUrlSpan(atContent, false, 0, message.getId());
                stringBuilder.append(atTextSpan.toString());
                break;
            case PayloadTypeDef.RED_PACKET:
                IRedPacketPayload iRedPacketPayload = (IRedPacketPayload) message.getPayload();
                if (!TextUtils.isEmpty(iRedPacketPayload.getNotification())) {
                    stringBuilder.append(iRedPacketPayload.getNotification());
                } else {
                    stringBuilder.append("[红包]").append(iRedPacketPayload.getName());
                }
                break;
            case PayloadTypeDef.PUBLIC_FORWARD:
                stringBuilder.append(((IPublicForwardPayload) message.getPayload()).getTitle());
                break;
            case PayloadTypeDef.MERGE:
                IMergePayload mergePayload = (IMergePayload) message.getPayload();
                stringBuilder.append(TextUtils.isEmpty(mergePayload.getTitle()) ? "聊天记录" : mergePayload.getTitle());
                break;
            case PayloadTypeDef.PAYMENT:
                IPaymentPayload iPaymentPayload = (IPaymentPayload) message.getPayload();
                if (!TextUtils.isEmpty(iPaymentPayload.getNotification())) {
                    stringBuilder.append(iPaymentPayload.getNotification());
                } else {
                    stringBuilder.append("[转账]");
                }
                break;
            default:
                stringBuilder.append("发来一条消息");
                break;
        }
        return stringBuilder;
    }

    /**
     * Builds the tap intent. With an entrance activity, the intent gets the launcher category, an
     * explicit class and flags that clear the task above it. Without one, the intent has no
     * component and only the new-task and reset flags. External messages carry their ExternalModel
     * as JSON under CONTENT. Others carry the message id, sender id and time. Every intent also
     * carries the target id, push type, type and AppFunc extras.
     */
    private Intent getIntent(IMessage message) {
        Intent messageInt;
        if (entrance != null) {
            messageInt = new Intent();
            messageInt.addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                messageInt.setClass(mContext, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        } else {
            messageInt = new Intent();
            messageInt.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        if (message.getPayload().getType() == PayloadTypeDef.EXTERNAL) {
            ExternalModel externalModel = new ExternalModel(message);
            messageInt.putExtra(CONTENT, GSON.toJson(externalModel));
        } else {
            messageInt.putExtra(MESSAGE_ID, message.getId());
            messageInt.putExtra(NAME, message.getSenderId());
            messageInt.putExtra(DATETIME, message.getTime());
        }
        messageInt.putExtra(USER_ID, message.getTargetId());
        messageInt.putExtra(PUSH_TYPE, PushType.ZHAOHU.value());
        messageInt.putExtra("type", NOTIFICATION_TYPE_IM);
        messageInt.putExtra("AppFunc", "zhaohu");
        return messageInt;
    }

    /**
     * Returns the cached value only; it reflects the last fetch on connect, a local set or a
     * successful sync.
     */
    @Override
    public ZHResult<Boolean> getPCOnlineMuteState() {
        return new ZHResult<>(pcOnlineMuteState);
    }

    /**
     * Changes only the local cached state; nothing is sent to the server.
     */
    @Override
    public ZHResult<Void> setLocalMuteState(boolean pcOnlineMuteState) {
        this.pcOnlineMuteState = pcOnlineMuteState;
        return new ZHResult<>(null);
    }

    /**
     * Sends the new mute state to the server and updates the local state only after success, then
     * reports to the callback. If the logged-in user cannot be resolved, nothing is sent and the
     * callback is not invoked.
     */
    @Override
    public void syncMuteState(final boolean needMute, final ResultCallback<Void> callback) {
        ZHResult<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (loginUser.isSuc()) {
            NotifyWorker.setNotifyMute(loginUser.result().getId(), needMute, new ResultCallback<Boolean>() {
                @Override
                public void onFailed(int ec, String em) {
                    callback.onFailed(ec, em);
                }

                @Override
                public void onSuccess(Boolean d) {
                    pcOnlineMuteState = needMute;
                    callback.onSuccess(null);
                }
            });
        }
    }

    /**
     * On API 26 and later, cancels active notifications whose channel id equals the checked id,
     * cancelling each by its numeric id; earlier API levels do nothing.
     */
    private void cancelRemoteNot() {
        if (Build.VERSION.SDK_INT >= 26) {

            StatusBarNotification[] list = getNotificationManager().getActiveNotifications();
            for (StatusBarNotification s : list) {
                if (s.getNotification() != null && s.getNotification().getChannelId().equals("channelId4oppoandroidp")) {
                    getNotificationManager().cancel(s.getId());
                }
            }
        }
    }


    /**
     * Short-circuit order: the global foreground check, then desktop status, then conversation
     * DND, then content, so later lookups run only when earlier checks pass.
     */
    private boolean needNotify(IMessage lastMessage) {
        return needNotify() && judgeNeedNotifyByPCStatus(lastMessage) && judgeNeedNotifyBySession(lastMessage) && haveNotifyContent(lastMessage);
    }

    /**
     * Shown only when a config was supplied and the app is not in the foreground.
     */
    private boolean needNotify() {
        return isNotifyAlert && !AppStateWatcher.isAppFront();
    }

    /**
     * A message passes only when isSystemNotify() reports true. A NotifyPayload can still opt out
     * through isShowNotification, and all other payloads pass.
     */
    private boolean haveNotifyContent(IMessage message) {
        if (!message.isSystemNotify()) {
            return false;
        }

        if (message.getPayload() instanceof NotifyPayload) {
            return ((NotifyPayload) message.getPayload()).isShowNotification();
        } else {
            return true;
        }
    }

    /**
     * Applies only when the isNotifyMute profile flag is on and the target is a group or single
     * chat. With the desktop client reported online, the message is shown only while the mute
     * state is false. A failed status lookup, or any other state, allows the notification.
     */
    private boolean judgeNeedNotifyByPCStatus(IMessage msg) {
        if (ImClient.getConfig().functionProfile.isNotifyMute) {
            if ((msg.getTargetType() == MsgActorType.GROUP) || (msg.getTargetType() == MsgActorType.SINGLE)) {
                Result<PcOnlineStatus> r = ImClient.lookupService(SystemService.class).getPcOnlineStatus();
                //PC 在线时，仅在未开启免打扰时提示
                if (r.isSuc() && r.result() == PcOnlineStatus.ONLINE) {
                    return !pcOnlineMuteState;
                }
            }
        }
        return true;
    }

    /**
     * Returns false only when the conversation's DND flag is set and its lookup succeeds. A target
     * id of 0 or below, a failed lookup or another target type all allow the notification. In
     * groups, an @ text message that mentions the current user bypasses the group's DND.
     */
    private boolean judgeNeedNotifyBySession(IMessage msg) {
        boolean flag = true;
        long message_sender = msg.getTargetId();
        if (message_sender > 0) {
            if (msg.getTargetType() == MsgActorType.GROUP) {
                // 判断是否是@消息
                if (msg.getPayload().getType() == PayloadTypeDef.AT_TEXT && ((AtTextPayload) msg.getPayload()).isAtMe()) {
                    return true;
                }
                ZHResult<ZHGroup> groupResult = ImClient.lookupService(GroupService.class).queryGroupById(message_sender);
                if (groupResult.isSuc() && groupResult.result().isDND()) {
                    flag = false;
                }
            } else if (msg.getTargetType() == MsgActorType.PUBLIC_PLATFORM) {
                ZHResult<ZHPublic> publicResult = ImClient.lookupService(PublicService.class).queryPublicInfo(message_sender);
                if (publicResult.isSuc() && publicResult.result().isDND()) {
                    flag = false;
                }
            } else if (msg.getTargetType() == MsgActorType.SINGLE) {
                ZHResult<ZHUser> userResult = ImClient.lookupService(UserService.class).queryZHUserById(message_sender);
                if (userResult.isSuc() && userResult.result().isDnd()) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * True when the current hour lies in the half-open window from mDNDStart to mDNDStart plus
     * mDNDInterval. For example, start 12 and interval 2 cover hours 12 and 13 but not 14. An
     * interval of 0 never disturbs.
     */
    private boolean isInDisturbTimeDuration() {
        boolean disturb = false;
        if (mDNDInterval > 0) {
            int per = TimeUtils.getCurrentTimeHour();
            if ((per < (int) (mDNDStart + mDNDInterval)) && per >= mDNDStart) {
                disturb = true;
            }
        }
        return disturb;
    }

}

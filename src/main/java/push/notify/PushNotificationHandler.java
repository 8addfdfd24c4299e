/*
 * Turns the Intent that launched or resumed an activity into navigation after a notification or
 * shortcut tap. onAppStartUp only stores the launching Intent in pendingIntent and marks the
 * launch as notification-driven. handleNotification later reads that Intent, or the activity's own
 * Intent if none was stored, and picks one of three routes: a shortcut to a special session group,
 * an audio-notify chat, or a push payload parsed per provider. Each open step waits for login,
 * using a one-shot login observer. The push route keeps the parsed message id and URL in the
 * messageId and url fields for openSession to read.
 */
package push.notify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.statistics.model.BusinessBean;
import com.meltara.zh.sdk.im.api.message.SessionType;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.PushType;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.activity.PublicChatActivity;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.session.SessionListSpecialGroupActivity;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class PushNotificationHandler implements NotificationHandler {
    /**
     * Written by the provider branches in handleNotification just before dispatch, and read by
     * openSession as the log target and the message to open a public chat at. It keeps its last
     * value between calls.
     */
    private String messageId = "";
    /**
     * Set from the XIAOMI, HUAWEI and MEIZU payloads and may be null there. The ZHAOHU branch
     * never sets it, but openSession blanks it for source "3", so a URL from an earlier push does
     * not carry over. openChat's parameter of the same name shadows this field.
     */
    private String url;

    /**
     * Returns -1 when there is no Intent or no type can be found. Otherwise it tries three sources
     * in order: the int extra, the same key read as a string and parsed, and finally the presence
     * of a MiPushMessage, which yields 3. For example, a "PushType" extra stored as the string "2"
     * gives 2.
     */
    private int getPushType(Intent intent) {
        if (intent == null) {
            return -1;
        }

        // Bundle lookups return the default when the key is absent or holds another type, so -1
        // covers both cases and sends control to the string form.
        int type = intent.getIntExtra("PushType", -1);
        String pushType = null;
        if (type == -1) {
            pushType = intent.getStringExtra("PushType");
            if (!TextUtils.isEmpty(pushType)) {
                type = Integer.valueOf(pushType);
            }
            if (type == -1) {
                // Reached only when neither form of "PushType" gave a value. The bare presence of
                // the serialized message is enough to choose type 3.
                MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
                if (miPushMessage != null) {
                    // 小米推送
                    type = 3;
                }
            }
        }
        ZLog.D("handle notification pushType:" + pushType + ",type:" + type);

        return type;
    }

    /**
     * Clears pendingIntent before navigating so the same Intent is not handled again on a later
     * call. The source argument tags the provider from the call sites: "3" ZHAOHU, "1" XIAOMI, "2"
     * HUAWEI, "5" MEIZU.
     */
    private void dispatchNotification(final long peerId, final String name, final String dateTime, final Activity activity, final String source) {
        pendingIntent = null;

        openWhenLoggedIn(peerId, name, dateTime, activity, source);
    }

    /**
     * Opens at once when logged in. Otherwise it registers an observer on login status changes and
     * opens on the first CONNECT_SUCCESS. Other statuses are ignored and leave the observer in
     * place. The observer keeps a reference to the activity until it fires.
     */
    private void openWhenLoggedIn(final long peerId, final String name, final String dateTime, final Activity activity, final String source) {
        SystemInterface systemInterface = ZhServiceLocator.getService(SystemInterface.class);
        if (systemInterface.isLoggedIn()) {
            openSession(peerId, name, dateTime, activity, source);
        } else {
            final Observation observation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
            observation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object obj) {
                    ILoginEvent loginEvent = (ILoginEvent) obj;
                    onLoginEvent(loginEvent);
                }

                public void onLoginEvent(ILoginEvent loginEvent) {
                    if (loginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                        openSession(peerId, name, dateTime, activity, source);
                        // Detaching after the first successful open makes the wait one-shot, so
                        // later reconnects do not reopen the chat.
                        observation.setObserver(null);
                    }
                }
            });
        }
    }

    /**
     * Every branch logs a CREATE_NOTIFY business event with subType "01", the current messageId as
     * target, result "1" and a session type, then opens a screen. A cached session decides by its
     * target type. With no cached session, ZHUtils classifies the raw id, checking public first,
     * then group, and otherwise treating it as a single chat.
     */
    private void openSession(final long peerId, final String name, final String dateTime, final Activity activity, final String source) {
        // For these sources the URL is dropped, so both the log params and the public chat see an
        // empty URL.
        if ("3".equals(source) || "0".equals(source)) {
            url = "";
        }
        BusinessBean.Notify notify = new BusinessBean.Notify();
        notify.setIssuc("1");
        notify.setSource(source);
        // A null result means the peer has no cached session, which can happen for example before
        // the session list has loaded.
        UISession uiSession = SessionCache.inst().findSession(peerId);
        if (uiSession == null){
            ZLog.D("session null ....");
            // Opened with the last flag false here. The cached PUBLIC_PLATFORM case passes true
            // instead.
            if (ZHUtils.isPublicId(peerId)) {
                ZLog.D("session null ....1");
                //同时需跳转到相应的服务号聊天窗口
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                        .subType("01")
                        .target(messageId)
                        .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_PUBLIC_PLATFORM.getValue(), url))
                        .result("1"));
                ZhServiceLocator.getService(ChatNavigator.class).openPublicChatAtMessage(activity, peerId, messageId, url,false);
            }else if (ZHUtils.isGroupId(peerId)) {
                ZLog.D("session null ....2");
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                        .subType("01")
                        .target(messageId)
                        .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_GROUP.getValue(), url))
                        .result("1"));
                ChatNavigator chatNavigator = ZhServiceLocator.getService(ChatNavigator.class);
                chatNavigator.openGroupChat(activity, peerId);
            }else {
                ZLog.D("session null ....3");
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                        .subType("01")
                        .target(messageId)
                        .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_SINGLE.getValue(), url))
                        .result("1"));
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(activity, peerId);
            }

        }else {
            ZLog.D("session not null");
            // Chooses the screen from the cached session's target type rather than from the id
            // pushed in the notification.
            switch (uiSession.getSession().getTargetType()) {
                // System sessions are logged with the public-platform session type but open the
                // notifications screen for the target id.
                case SYSTEM:
                {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                            .subType("01")
                            .target(messageId)
                            .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_PUBLIC_PLATFORM.getValue(), url))
                            .result("1"));
                    ActivityJumper.intoEUTNotificationsActivity(activity, uiSession.getSession().getTargetId());
                }
                    break;
                case PUBLIC_PLATFORM: {
                    // A public session whose name contains the localized email string first goes
                    // to BaseActivityBridge.onEMail. The public chat is opened, and its unread
                    // count cleared, only when that call returns false. Other public sessions open
                    // the chat without clearing unread here.
                    if(!TextUtils.isEmpty(uiSession.getSession().getName()) && uiSession.getSession().getName().contains(activity.getResources().getString(com.meltara.zh.ui.R.string.email))){
                        if (!BaseActivityBridge.onEMail(activity, "")){
                            ZhServiceLocator.getService(ChatNavigator.class).openPublicChatAtMessage(activity, uiSession.getSession().getTargetId(), messageId, url, true);
                            SessionManager sessionManager = ZHOpenSDK.getManager(SessionManager.class);
                            sessionManager.clearUnreadCount(uiSession.getSession().getTargetId());
                        }

                    }else{
                        //同时需跳转到相应的服务号聊天窗口
                        ZhServiceLocator.getService(ChatNavigator.class).openPublicChatAtMessage(activity, uiSession.getSession().getTargetId(), messageId, url, true);
                    }

                    // In this case the event is logged after navigation; the other cases log
                    // before opening.
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                            .subType("01")
                            .target(messageId)
                            .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_PUBLIC_PLATFORM.getValue(), url))
                            .result("1"));


                }
                break;
                case GROUP: {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                            .subType("01")
                            .target(messageId)
                            .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_GROUP.getValue(), url))
                            .result("1"));
                    // Group sessions open through the notification-specific entry point, using the
                    // cached target id.
                    ZhServiceLocator.getService(ChatNavigator.class).openGroupChatFromNotification(activity, uiSession.getSession().getTargetId(), true);
                }
                break;
                // Any target type not listed above is treated as a single chat and logged as
                // SESSION_TYPE_SINGLE.
                default: {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.CREATE_NOTIFY)
                            .subType("01")
                            .target(messageId)
                            .param(UILogUtil.getNotifyMessageParams(source, peerId,  name,  dateTime,  SessionType.SESSION_TYPE_SINGLE.getValue(), url))
                            .result("1"));
                    ZhServiceLocator.getService(ChatNavigator.class).openSingleChatFromNotification(activity, uiSession.getSession().getTargetId(), true);
                }
                break;
            }
        }
    }


    /**
     * Same login-wait pattern as openWhenLoggedIn, used for the shortcut route.
     */
    private void openSpecialGroupWhenReady(final int type, final String title, final Activity activity) {
        SystemInterface systemInterface = ZhServiceLocator.getService(SystemInterface.class);
        if (systemInterface.isLoggedIn()) {
            openSpecialGroup(type, title, activity);
        } else {
            final Observation observation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
            observation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object obj) {
                    ILoginEvent loginEvent = (ILoginEvent) obj;
                    onLoginEvent(loginEvent);
                }

                public void onLoginEvent(ILoginEvent loginEvent) {
                    if (loginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                        openSpecialGroup(type, title, activity);
                        observation.setObserver(null);
                    }
                }
            });
        }
    }

    /**
     * Passes through the shortcut's type and title. The type is -1 when the shortcut Intent had no
     * "type" extra.
     */
    private void openSpecialGroup(int type, String title, Activity activity) {
        Intent intent = new Intent(activity, SessionListSpecialGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }

    /**
     * Same login-wait pattern as openWhenLoggedIn, used for the audio-notify route.
     */
    private void openChatWhenReady(final long peerId, final String url, final Activity activity) {
        SystemInterface systemInterface = ZhServiceLocator.getService(SystemInterface.class);
        if (systemInterface.isLoggedIn()) {
            openChat(peerId, url, activity);
        } else {
            final Observation observation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
            observation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object obj) {
                    ILoginEvent loginEvent = (ILoginEvent) obj;
                    onLoginEvent(loginEvent);
                }

                public void onLoginEvent(ILoginEvent loginEvent) {
                    if (loginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                        openChat(peerId, url, activity);
                        observation.setObserver(null);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when url is empty. A positive id opens the public chat with the URL, flagged as
     * coming from a notification, with request code 5. An id of zero or less opens the URL in the
     * web view; the "peerid" default of -1 lands here.
     */
    private void openChat(long id, String url, Activity activity) {
        if (!TextUtils.isEmpty(url)) {
            if (id > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, PublicChatActivity.class);
                intent.putExtra("user_id", id);
                intent.putExtra("URL", url);
                intent.putExtra("FROM_NOTIFICATION", true);
                activity.startActivityForResult(intent, 5);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, CommonWebViewActivity.class);
                intent.putExtra("URL", url);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Carries the launching Intent from onAppStartUp to handleNotification. handleNotification
     * falls back to the activity's current Intent when this is null or has no extras.
     */
    private Intent pendingIntent = null;


    @Override
    public void onAppStartUp(Activity activity) {
        ZLog.D("YST appStartUp");
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            ZLog.D("appStartUp, intent is:" + intent + "intent.getExtras() is:" + intent.getExtras());
            pendingIntent = intent;
            int type = getPushType(pendingIntent);
            if (type != -1){
                UILogUtil.setStartupIncome(UILogUtil.LAUNCH_TYPE.NOTIFY);
            }

        } else {
            ZLog.D("appStartUp intent null or empty");
        }
    }

    @Override
    public int handleNotification(Activity activity) {
        ZLog.D("handle notification");
        if (activity == null) {
            ZLog.D("handle notification error activity null");
            return -1;
        }

        // Covers both the case where onAppStartUp never ran or found no extras, and a later tap
        // that arrives on an activity that is already running.
        if (pendingIntent == null || pendingIntent.getExtras() == null) {
            pendingIntent = activity.getIntent();
            if (pendingIntent == null || pendingIntent.getExtras() == null) {
                ZLog.D("handle notification intent null or empty");
                return -1;
            }
        }
        ZLog.D("handle notification, intent is:" + pendingIntent + "intent.getExtras() is:" + pendingIntent.getExtras());

        // The shortcut flag wins over AUDIO_NOTIFY, and both win over push parsing. These two
        // routes return 0 without clearing pendingIntent.
        if (pendingIntent.getBooleanExtra("SHORTCUT", false)) {
            openSpecialGroupWhenReady(pendingIntent.getIntExtra("type", -1), pendingIntent.getStringExtra("TITLE"), activity);
        } else if (pendingIntent.getBooleanExtra("AUDIO_NOTIFY", false)) {
            openChatWhenReady(pendingIntent.getLongExtra("peerid", -1), pendingIntent.getStringExtra("URL"), activity);
        } else {
            String msgIdZHAoHu = null;
            String msgIdXiaoMi = null;
            String msgIdHuaWei = null;
            String fromUserId = null;
            String name = null;
            String peerId = null;
            int type = getPushType(pendingIntent);
            // A null result means the number matches no PushType, so the Intent is dropped and -1
            // returned.
            PushType pushType = PushType.typeOfValue(type);
            if (pushType == null) {
                ZLog.E("click notification receive unknown Type=" + type);
                pendingIntent = null;
                return -1;
            } else {
                String dateTime = null;
                long userId = 0;
                switch (pushType) {
                    case ZHAOHU: {
                        // ZHAOHU ids that ZHUtils.isExtendId accepts are handed to msgClick with
                        // the "content" string, or skipped when it is empty. This returns 1 before
                        // any message-id check.
                        userId = pendingIntent.getLongExtra("user_id", 0);
                        if (ZHUtils.isExtendId(userId)) {
                            String from = pendingIntent.getStringExtra("content");
                            if (!TextUtils.isEmpty(from)) {
                                BaseActivityBridge.msgClick(from, false);
                            }
                            pendingIntent = null;
                            return 1;
                        }

                        msgIdZHAoHu = pendingIntent.getStringExtra("message_id");
                        // Both values are read as longs and turned into decimal strings, so an
                        // absent extra becomes "0" rather than null.
                        name = pendingIntent.getLongExtra("name", 0) + "";
                        dateTime = pendingIntent.getLongExtra("DATETIME", 0) + "";

                        ZLog.D("ZHAOHU peerId=" + userId + ",messageId=" + msgIdZHAoHu);
                        // A message id is required here; without it the Intent is dropped.
                        if (TextUtils.isEmpty(msgIdZHAoHu)) {
                            pendingIntent = null;
                            return -1;
                        }
                        messageId = msgIdZHAoHu;

                        // Source "3" makes openSession clear url, so a URL left from an earlier
                        // push is not used.
                        dispatchNotification(userId, name, dateTime, activity, "3");
                    }
                    break;

                    case XIAOMI: {
                        // The Xiaomi payload is a map inside the serialized message. Each value is
                        // cast to String, so a non-string value would fail the cast.
                        MiPushMessage miPushMessage = (MiPushMessage) pendingIntent.getSerializableExtra("key_message");
                        if (miPushMessage != null) {
                            Map miMap = miPushMessage.getExtra();
                            ZLog.D("miMap is:" + miMap.toString());
                            ZLog.D("xyz,miPushMessage not null,miMap is:" + miMap.toString());
                            fromUserId = (String) miMap.get("UserId");
                            msgIdXiaoMi = (String) miMap.get("MsgId");
                            // This parse runs before the emptiness check below, so a missing or
                            // non-numeric UserId returns -1 here.
                            try {
                                userId = Long.parseLong(fromUserId);
                            } catch (NumberFormatException e) {
                                pendingIntent = null;
                                return -1;
                            }
                            // A missing PT becomes "". The value is passed in
                            // dispatchNotification's dateTime slot, so it reaches the log params
                            // as the date.
                            peerId = miMap.get("PT") == null ? "" : (String) miMap.get("PT");
                            // Overwrites the shared url field, even with null, before the
                            // message-id check can drop the Intent.
                            url = (String) miMap.get("URL");

                            if (TextUtils.isEmpty(msgIdXiaoMi)) {
                                pendingIntent = null;
                                return -1;
                            }
                            messageId = msgIdXiaoMi;
                            ZLog.E("小米推送参数fromUserId：---" + fromUserId);
                            ZLog.E("小米推送参数msgIdXiaoMi：---" + msgIdXiaoMi);
                            if (TextUtils.isEmpty(fromUserId)) {
                                pendingIntent = null;
                                return -1;
                            }
                            if (ZHUtils.isExtendId(userId) && !TextUtils.isEmpty(msgIdXiaoMi)) {
                                BaseActivityBridge.msgClick(msgIdXiaoMi, true);
                                pendingIntent = null;
                                return 1;
                            }
                            // The name is empty because the Xiaomi map supplies none.
                            dispatchNotification(userId, "", peerId, activity, "1");
                        } else {
                            ZLog.D("xyz,miPushMessage is  null");
                            // Leaves userId at 0 and every message id null, so the guard after the
                            // switch returns -1.
                            break;
                        }
                    }
                    break;
                    case HUAWEI:
                    case MEIZU: {
                        // HUAWEI and MEIZU share one parser over plain string extras and differ
                        // only in the source tag passed at dispatch. A missing or non-numeric
                        // "UserId" fails the parse and returns -1.
                        fromUserId = pendingIntent.getStringExtra("UserId");
                        try {
                            userId = Long.parseLong(fromUserId);//对方的服务id
                        } catch (NumberFormatException e) {
                            pendingIntent = null;
                            return -1;
                        }
                        msgIdHuaWei = pendingIntent.getStringExtra("MsgId"); //推送的消息id
                        url = pendingIntent.getStringExtra("URL");
                        pendingIntent.getStringExtra("toUserId");

                        // As with Xiaomi, a missing PT becomes "" and is later passed where
                        // dispatchNotification expects the date.
                        peerId = pendingIntent.getStringExtra("PT") == null ? "" : pendingIntent.getStringExtra("PT");

                        if (TextUtils.isEmpty(msgIdHuaWei)) {
                            pendingIntent = null;
                            return -1;
                        }
                        messageId = msgIdHuaWei;
                        ZLog.E("华为推送参数UserId：---" + fromUserId);
                        ZLog.E("华为推送参数msgId：---" + msgIdHuaWei);

                        if (TextUtils.isEmpty(fromUserId)) {
                            pendingIntent = null;
                            return -1;
                        }
                        // Extend-id senders go to msgClick with the message id and return 1
                        // without opening a chat here.
                        if (ZHUtils.isExtendId(userId) && !TextUtils.isEmpty(msgIdHuaWei)) {
                            BaseActivityBridge.msgClick(msgIdHuaWei, true);
                            pendingIntent = null;
                            return 1;
                        }
                        if (pushType.equals(PushType.HUAWEI)) {
                            dispatchNotification(userId, "", peerId, activity, "2");
                        } else {
                            dispatchNotification(userId, "", peerId, activity, "5");
                        }
                    }
                    break;
                }

                // Catches paths that reached this point without reading any message id, which only
                // happens when userId is not positive. An example is a XIAOMI type whose
                // MiPushMessage extra is missing.
                if (TextUtils.isEmpty(msgIdZHAoHu) && TextUtils.isEmpty(msgIdXiaoMi)
                        && TextUtils.isEmpty(msgIdHuaWei) && userId <= 0) {
                    pendingIntent = null;
                    return -1;
                }
                // Clearing here ensures the push Intent is handled once, even on paths where
                // dispatchNotification did not run.
                pendingIntent = null;
            }
        }

        // Also returned for the shortcut and audio routes, where the screen may still be waiting
        // for login.
        return 0;
    }

}

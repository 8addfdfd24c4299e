/*
 * Connects the embedded messaging SDK's screens to the app by implementing
 * BaseActivityBridge.BridgeCallback: activity lifecycle tracking, the feedback page, re-login,
 * message clicks and arrivals, user-card lookup, file caching and QR or barcode work. State is
 * shared through the context field given to the constructor; when it is null, broadcasts, message
 * storage and alert sounds are skipped. Incoming and clicked messages are parsed with Gson and
 * sent on by type as broadcasts, with the read flags in MsgCntCache deciding which ones are shown
 * again. User lookups check the local user database first and query the server only on a miss.
 */
package com.meldenix.amoffice.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.webview.BaseWebViewActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.PushMessageBean;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.model.bean.PushMsgResponseBean;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.MsgCntService;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.google.zxing.WriterException;

import app.api.AppInfoApi;
import app.data.ApplicationData;
import app.db2.MessageDbHelper;
import app.db2.UserDatabaseHelper;
import app.location.LocationHelper;
import app.util2.ActivityUtils;
import app.util2.BarcodeUtil;
import app.util2.ConfigRepository;
import app.util2.HailStateHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.UnreadBadgeUtil;
import app.util2.UrlRouter;
import app.util2.WebApiUtils;

import avatar.MoApi;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SDK界面回调处理
 */
public class AmofficeBridgeCallback implements BaseActivityBridge.BridgeCallback {
    /**
     * Context used for broadcasts, services, string lookups and network checks. It is null after
     * the no-argument constructor, and most paths check for that before using it.
     */
    private Context context;

    /**
     * Set to true by onCreate.
     */
    private boolean created = false;

    /**
     * Public and static, so the nested MessageAlertNotifier logs through it as well.
     */
    public static final Logger logger = Logger.getLogger(AmofficeBridgeCallback.class);

    /**
     * Leaves context null, so every step guarded by a context null check does nothing for this
     * instance.
     */
    public AmofficeBridgeCallback() {

    }

    /**
     * The given context is kept for the life of this object and used by the message, location and
     * user-query callbacks.
     */
    public AmofficeBridgeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        created = true;
        // Each SDK activity is pushed on ActivityStack when it is created; onDestroy removes it
        // again, so the stack tracks the SDK screens that are alive.
        ActivityStack.push(activity);
        LocaleUtils.applyUserLocale(activity);
        // The locale is applied to the application context as well as the activity, so strings
        // loaded later through the application context also use the user's language.
        LocaleUtils.applyUserLocale(activity.getApplicationContext());
    }

    @Override
    public void onUserLeaveHint(Activity activity) {
        // do nothing
    }

    @Override
    public void onResume(Activity activity) {
        // do nothing
    }

    @Override
    public void onStop(Activity activity) {
        // do nothing
    }

    /**
     * 每当一份webview销毁,清空cookie
     */
    @Override
    public void onDestroy(Activity activity) {
        // The activity is removed from ActivityStack before any cookie work, so this happens for
        // every SDK activity, not only web pages.
        ActivityStack.remove(activity);
        // Cookies are cleared only when a BaseWebViewActivity is destroyed and
        // ActivityUtils.isWebViewAbsent(true) returns true. removeAllCookie drops every WebView
        // cookie the app holds, not only those of this page.
        if (activity instanceof BaseWebViewActivity) {
            if (ActivityUtils.isWebViewAbsent(true)) {
                // CookieSyncManager.getInstance throws unless createInstance has run first, so
                // this order is needed. The final sync writes the removal through to storage.
                CookieSyncManager.createInstance(activity);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // do nothing
    }

    @Override
    public boolean backToSessionList(Activity activity) {
        // Returning false leaves the handling of this back navigation to the SDK.
        return false;
    }


    /**
     * 点击"反馈建议"
     */
    @Override
    public boolean onEMail(Activity activity, String appId) {
        // A feedback entry from the stored configuration is used when one exists under this id.
        // Otherwise a default web configuration is built below.
        ConfigDataBean feedbackConfig = ConfigRepository.findAnyConfig("0005");
        if (feedbackConfig == null) {
            // The default opens in a web page with a navigation bar and no tool bar. Safe level
            // and timeout are not set on it, so openBusinessSys gets whatever ConfigDataBean holds
            // by default.
            feedbackConfig = new ConfigDataBean();
            feedbackConfig.setId("0005");
            feedbackConfig.setName("反馈建议");
            feedbackConfig.setWebType("2");
            feedbackConfig.setWebUrl("https://feedback.example/mobilefeedback/feedback/index.html");
            feedbackConfig.setWebNavBar("Y");
            feedbackConfig.setWebToolBar("N");
        }
        // The URL parameter is cleared on both the stored and the default config, so earlier
        // parameters never reach the feedback page.
        feedbackConfig.setWebUrlParam("");

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("fromView", "Hello");
        // The config object travels in the intent, so WebViewActivity reads URL and bar settings
        // from it.
        intent.putExtra("ConfigDataBean", feedbackConfig);

        // The page is opened through openBusinessSys rather than startActivity, passing the
        // config's safe level and timeout along with the prepared intent.
        WebApiUtils.openBusinessSys(activity, feedbackConfig.getSafeLevel(), feedbackConfig.getTimeOut(),
                intent, false, -1);
        // Always returns true after the page has been requested.
        return true;
    }

    @Override
    public void urlJump(Activity activity, String url) {
        // Delegates every URL to UrlRouter with the fixed first argument 1.
        UrlRouter.handleUrl(1, activity, url);
    }

    @Override
    public void reLogin(Context context, final ResultCallback<Void> callback) {
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        // getCurrentUser() must not return null here. With no hail open id the user info is
        // fetched first. Otherwise success is reported before the hail login starts.
        if (TextUtils.isEmpty(currentUser.getHailOpenID())) {
            fetchUserInfo(context, callback);
        } else {
            callback.onSuccess(null);
            // The caller's callback has already been resolved, so a failed SDK login can only show
            // up as a toast from loginWithHailAccount.
            loginWithHailAccount(currentUser);
        }
    }

    private void loginWithHailAccount(CacheDataBean.UserDataBean currentUser) {
        // Nothing happens when HailStateHelper reports the account as unset. The password is
        // Base64-encoded, and the bytes of the encoded text go into LoginInfo together with the
        // fixed value "1000".
        if (!HailStateHelper.isHailAccountUnset()) {
            LoginInfo loginInfo = new LoginInfo(currentUser.getHailOpenID(),
                    Base64.encode(currentUser.getHailOpenIdPwd().getBytes()).getBytes(),
                    "1000");
            ZHOpenSDK.getManager(SystemManager.class).login(loginInfo, new ResultCallback<Void>() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A null errorMsg shows no toast. "NotAvailable" is replaced by the app's own
                    // login-failed text, and any other message is shown as it is.
                    if (errorMsg != null) {
                        if ("NotAvailable".equals(errorMsg)) {
                            ToastUtil.showLongToast(context, context.getString(R.string.zhaohu_user_login_failed));
                        } else {
                            ToastUtil.showLongToast(context, errorMsg);
                        }
                    }
                }

                @Override
                public void onSuccess(Void t) {
                }
            });
        }
    }

    /**
     * Fetches the user's profile from the server. On success the session is updated before the SDK
     * login, so loginWithHailAccount reads the refreshed hail open id and password.
     */
    public void fetchUserInfo(Context context, final ResultCallback<Void> callback) {
        AppInfoApi.fetchUserInfo(new AppInfoApi.AppInfoCallback() {

            @Override
            public void onSuccess(BaseResponseDataBean bean) {
                handleUserInfo((UserInfoResponseDataBean) bean);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failures reach the caller as code 400 with the server message put into the
                // get_user_info_failed string. No SDK login is tried.
                callback.onFailed(400, context.getString(R.string.get_user_info_failed, message));
            }

            private void handleUserInfo(UserInfoResponseDataBean bean) {
                SessionHelper.updateUserInfo(bean);
                // Success is reported before the SDK login runs, matching the reLogin branch that
                // already has an open id.
                callback.onSuccess(null);
                loginWithHailAccount(SessionHelper.getCurrentUser());
            }
        });
    }

    /**
     * 分享
     * @param activity      SDK分享页
     * @param group         分享消息
     */
    @Override
    public void onForward(Activity activity, IGroup group) {
        // Forwarding is handed to AddressSelectManager; this method adds no checks of its own.
        AddressSelectManager.getInstance().forwardToGroup(activity, group);
    }

    /**
     * 消息点击
     * @param msg       消息体数据
     * @param isNotify  是否来自远程推送
     */
    @Override
    public void msgClick(final String msg, boolean isNotify) {
        logger.error("msgClick--->点击的消息体为:" + msg + "isFromRemote:" + isNotify);

        // isNotify true means a click on a remote notification, and false means a click on an
        // online message already parsed on the device.
        if (isNotify) {

            // For a remote notification msg is a message id. The full message is fetched by that
            // id, and nothing happens when the id is empty or no context was given.
            if (!TextUtils.isEmpty(msg) && context != null) {
                // The callback runs once the server answers; an empty body is logged and dropped,
                // and a network failure is only logged.
                Callback<String> pushMsgCallback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // getResponseBody pulls the body text out of the Retrofit response. Empty
                        // text means there is nothing to parse.
                        String ydhResponse = SessionHelper.getResponseBody(response);
                        if (!TextUtils.isEmpty(ydhResponse)) {
                            handlePushMessage(ydhResponse, msg);
                        } else {
                            logger.error("通过msgId[" + msg + "]获取消息体为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        logger.error(t.getMessage(), t);
                    }
                };
                // The message id is sent as it is; the matching body comes back through
                // pushMsgCallback.
                new MoApi().pushMsg(pushMsgCallback, msg);
            }

        } else {
            //在线消息点击通知栏
            if (!TextUtils.isEmpty(msg)) {
                // For an online click msg is a PushMessageBean JSON whose msgPara field holds a
                // second JSON with the message details.
                try {
                    Gson gson = new Gson();
                    // A valid JSON msg that does not match PushMessageBean only leaves its fields
                    // unset. Malformed JSON raises JsonSyntaxException and is logged below.
                    PushMessageBean pushMessage = gson.fromJson(msg, PushMessageBean.class);
                    String msgPara = pushMessage.getMsgPara();
                    if (!TextUtils.isEmpty(msgPara)) {
                        PushMessageInfoBean messageInfo = gson.fromJson(msgPara, PushMessageInfoBean.class);
                        // The id from the outer JSON is copied onto the inner bean, because the
                        // inner JSON does not provide the id used for the read-flag lookup.
                        messageInfo.setMsgId(pushMessage.getMsgId());

                        // A message is dispatched only if MsgCntCache has no flag for its id or
                        // the flag is false. For example, an id mapped to true is ignored here,
                        // while a new id or one mapped to false goes on.
                        if (!MsgCntCache.getInstance().getUpdateFlags().containsKey(pushMessage.getMsgId())
                                || !MsgCntCache.getInstance().getUpdateFlags().get(pushMessage.getMsgId())) {
                            //alert 消息
                            if ("0".equals(messageInfo.getMessageType())) {
                                // Type "0" alerts go out as a one-element list, because receivers
                                // of notification_msg_action also get whole batches of alerts from
                                // msgReceive.
                                if (context != null) {
                                    Intent messageIntent = new Intent("notification_msg_action");
                                    ArrayList<PushMessageInfoBean> alertData = new ArrayList<PushMessageInfoBean>();
                                    alertData.add(messageInfo);
                                    messageIntent.putExtra("notification_msg_data", alertData);
                                    context.sendBroadcast(messageIntent);
                                }
                            }
                            //系统消息
                            else if ("1".equals(messageInfo.getMessageType())) {
                                // Type "1" uses open_sys_msg_action here, while msgReceive uses
                                // notify_sys_msg_action, so receivers can tell a click from an
                                // arrival.
                                if (context != null) {
                                    Intent sysMessageIntent =
                                            new Intent("open_sys_msg_action");
                                    sysMessageIntent.putExtra("sys_msg_data", messageInfo);
                                    context.sendBroadcast(sysMessageIntent);
                                }
                            }
                            //招乎消息
                            else if ("2".equals(messageInfo.getMessageType())) {
                                // Type "2" uses the same sys_msg_data extra key as system
                                // messages. Message types other than "0", "1" and "2" are ignored.
                                if (context != null) {
                                    Intent insstantMessageIntent =
                                            new Intent("notify_ins_msg_action");
                                    insstantMessageIntent.putExtra("sys_msg_data", messageInfo);
                                    context.sendBroadcast(insstantMessageIntent);
                                }
                            }
                        }

                    }
                } catch (JsonSyntaxException e) {
                    // Parse errors are only logged, and the click then has no effect.
                    logger.error("点击通知栏获取的在线消息体格式非json串");
                }
            } else {
                logger.error("点击通知栏获取的在线消息体为空");
            }
        }

    }

    private void handlePushMessage(String responseObject, final String messageId) {
        // ResponseParser turns the response into a PushMsgResponseBean and calls one of three
        // branches: onSuccess, onFail for a JSON format problem, or onException for text that is
        // not JSON.
        ResponseParser.parseResponse(responseObject, PushMsgResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object o, String code, String message) {
                PushMessageInfoBean messageInfo = (PushMessageInfoBean) o;
                dispatchPushMessage(messageInfo, code, message);
            }

            @Override
            public void onFail(Object o, String code, String message) {
                PushMessageInfoBean messageInfo = (PushMessageInfoBean) o;
                logFormatError(messageInfo, code, message);
            }

            @Override
            public void onException(Exception e) {
                logger.error("通过msgId[" + messageId + "]获取消息体数据格式错误不为json串");
            }

            private void dispatchPushMessage(PushMessageInfoBean messageInfo, String code, String message) {
                // Only code "0" counts as success. Any other code ends without a broadcast or a
                // log entry.
                if ("0".equals(code)) {
                    // The read flags are looked up by the requested message id, which messageId
                    // captured from msgClick, not by an id read from the response.
                    if (!MsgCntCache.getInstance().getUpdateFlags().containsKey(messageId)
                            || !MsgCntCache.getInstance().getUpdateFlags().get(messageId)) {

                        // The type dispatch and broadcast actions here match the online click
                        // branch of msgClick, so both kinds of click reach the same receivers.
                        if ("0".equals(messageInfo.getMessageType())) {
                            if (context != null) {
                                Intent messageIntent =
                                        new Intent("notification_msg_action");
                                ArrayList<PushMessageInfoBean> alertData = new ArrayList<PushMessageInfoBean>();
                                alertData.add(messageInfo);
                                messageIntent.putExtra("notification_msg_data",
                                                alertData);
                                context.sendBroadcast(messageIntent);
                            }
                        } else if ("1".equals(messageInfo.getMessageType())) {
                            if (context != null) {
                                Intent sysMessageIntent = new Intent(
                                        "open_sys_msg_action");
                                sysMessageIntent.putExtra("sys_msg_data", messageInfo);
                                context.sendBroadcast(sysMessageIntent);
                            }
                        } else if ("2".equals(messageInfo.getMessageType())) {
                            if (context != null) {
                                Intent insstantMessageIntent = new Intent(
                                        "notify_ins_msg_action");
                                insstantMessageIntent.putExtra("sys_msg_data", messageInfo);
                                context.sendBroadcast(insstantMessageIntent);
                            }
                        }
                    }
                }
            }

            private void logFormatError(PushMessageInfoBean messageInfo, String code, String message) {
                // Only the message id is logged. The parsed bean, code and message are not used.
                logger.error("通过msgId["+messageId+"]获取消息体json格式错误");
            }
        });
    }

    /**
     * 消息接收
     * @param msg 消息体数据
     * @param isOffline 是否是离线消息
     */
    @Override
    public void msgReceive(String msg, boolean isOffline) {
        logger.error("msgReceive--->获取到的消息体为:" + msg + "isOffline:" + isOffline);
        // Sound and vibration are tried only for online messages when push is disabled in
        // ApplicationData and a context exists. Offline messages never ring.
        if (!isOffline) {
            if (!ApplicationData.getInstance().isPushEnabled() && context != null) {
                MessageAlertNotifier notifier = new MessageAlertNotifier(context);
                notifier.notifyIfAllowed();
            }
        }

        try {
            Gson gson = new Gson();
            // msg is read as a JSON array of PushMessageBean, so a single object instead of an
            // array raises JsonSyntaxException and is logged below.
            List<PushMessageBean> pushMessages =
                    gson.fromJson(msg, new TypeToken<List<PushMessageBean>>() {
                    }.getType());

            // A null or empty parse result, for example from an empty msg, skips all dispatching
            // and storage.
            if (pushMessages != null && pushMessages.size() > 0) {
                // Holds every alert-type message, in or out of its valid window, so all of them
                // are written to the message database.
                ArrayList<PushMessageInfoBean> allMessages =
                        new ArrayList<PushMessageInfoBean>();
                // Collects the alerts to show the user, broadcast together after the loop.
                ArrayList<PushMessageInfoBean> tempMessages =
                        new ArrayList<PushMessageInfoBean>();
                // Tracks one extra alert to show. It only changes for an offline, in-window alert
                // whose flag exists and is false, so only the last such alert is kept.
                PushMessageInfoBean lastAlertMessage = null;

                for (PushMessageBean pushMessage : pushMessages) {
                    String pushMessage4Cnt = pushMessage.getMsgPara();
                    if (!TextUtils.isEmpty(pushMessage4Cnt)) {
                        PushMessageInfoBean messageInfo =
                                gson.fromJson(pushMessage4Cnt,
                                        new TypeToken<PushMessageInfoBean>() {
                                        }.getType());
                        messageInfo.setMsgId(pushMessage.getMsgId());
                        //alert 消息
                        if ("0".equals(messageInfo.getMessageType())) {
                            // dateTime is parsed as a long and stored as the push time before the
                            // message is saved.
                            long dateTime = Long.valueOf(pushMessage.getDateTime());
                            messageInfo.setPushTime(dateTime);
                            allMessages.add(messageInfo);
                            long currentDate = System.currentTimeMillis();
                            // The window is inclusive at both ends. With validStart 1000, validEnd
                            // 2000 and a current time of 2000, the alert is still shown.
                            if (currentDate >= messageInfo.getValidStart()
                                    && currentDate <= messageInfo.getValidEnd()) {
                                // Offline alerts with no flag are new and always shown; flagged
                                // ones are handled one at a time. Online in-window alerts are
                                // always shown.
                                if (isOffline) {
                                    //仅在新的通知需要提示给用户(第一次读取未读通知)
                                    if (!MsgCntCache.getInstance().getUpdateFlags()
                                            .containsKey(pushMessage.getMsgId())) {
                                        tempMessages.add(messageInfo);
                                        messageInfo = lastAlertMessage;
                                    } else {
                                        if (MsgCntCache.getInstance().getUpdateFlags()
                                                .get(pushMessage.getMsgId())) {
                                            // A flag of true means the alert was already handled,
                                            // so lastAlertMessage keeps its value. A false flag
                                            // leaves messageInfo as is, and this alert becomes
                                            // lastAlertMessage.
                                            messageInfo = lastAlertMessage;
                                        }
                                    }
                                } else {
                                    // Online in-window alerts always go into tempMessages,
                                    // whatever their flags say.
                                    tempMessages.add(messageInfo);
                                    messageInfo = lastAlertMessage;
                                }

                            } else {
                                // Alerts outside their window are stored but never shown, and
                                // lastAlertMessage stays as it was.
                                messageInfo = lastAlertMessage;
                            }
                            // Example: offline alerts A with no flag, B flagged false and C
                            // flagged true, all in window, give tempMessages [A] and
                            // lastAlertMessage B. After the loop the broadcast list is [A, B].
                            lastAlertMessage = messageInfo;
                        }
                        //系统消息
                        else if ("1".equals(messageInfo.getMessageType())) {
                            // System messages are not checked against the read flags. Each one
                            // starts MsgCntService with its sysID and is broadcast at once, inside
                            // the loop.
                            if (context != null) {
                                Intent serviceIntent = new Intent(context, MsgCntService.class);
                                serviceIntent.putExtra("sysID",
                                        messageInfo.getSysID());
                                // startServiceCompat starts MsgCntService for each system message
                                // in turn, with that message's sysID.
                                AppUtils.startServiceCompat(context, serviceIntent);
                                Intent sysMessageIntent = new Intent(
                                        "notify_sys_msg_action");
                                sysMessageIntent.putExtra("sys_msg_data", messageInfo);
                                context.sendBroadcast(sysMessageIntent);
                            }
                        }
                        //招乎消息
                        else if ("2".equals(messageInfo.getMessageType())) {
                            // Instant messages use the same absent-or-false flag test as the click
                            // handlers, and each one is broadcast at once inside the loop.
                            if (!MsgCntCache.getInstance().getUpdateFlags()
                                    .containsKey(pushMessage.getMsgId())
                                    || !MsgCntCache.getInstance().getUpdateFlags()
                                            .get(pushMessage.getMsgId())) {
                                if (context != null) {
                                    Intent insstantMessageIntent = new Intent(
                                            "notify_ins_msg_action");
                                    insstantMessageIntent.putExtra("sys_msg_data",
                                            messageInfo);
                                    context.sendBroadcast(insstantMessageIntent);
                                }
                            }
                        }
                    }
                }
                // Storage and the alert broadcast need at least one alert message, a context and a
                // current user. Without a user, nothing is saved or shown.
                if (allMessages != null && allMessages.size() > 0) {
                    if (context != null) {
                        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
                        if (currentUser != null) {
                            MessageDbHelper helper = MessageDbHelper.getInstance(context);
                            // Messages are saved under the current user's YstID, and the
                            // unread-change broadcast is sent after the save, so receivers count
                            // the new rows.
                            helper.saveMessages(allMessages, currentUser.getYstID());
                            UnreadBadgeUtil.sendUnreadChangeBroadcast(context);
                            // The kept offline alert is added last, after all other alerts to
                            // show.
                            if (lastAlertMessage != null) {
                                tempMessages.add(lastAlertMessage);
                            }
                            // One broadcast carries every alert to show, and none is sent when the
                            // list is empty.
                            if (tempMessages.size() > 0) {
                                Intent messageIntent = new Intent("notification_msg_action");
                                messageIntent.putExtra("notification_msg_data", tempMessages);
                                context.sendBroadcast(messageIntent);
                            }
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            logger.error("收到的消息体格式非json串");
        }
    }

    /**
     * Plays the vibration and default notification sound for an incoming message on a short-lived
     * background thread.
     */
    public static class MessageAlertNotifier {
        /**
         * In Vibrator's pattern form: wait 1 ms, then vibrate for 500 ms.
         */
        private long[] vibratePattern = new long[] {1, 500};
        private Ringtone ringtone;
        private Vibrator vibrator;
        private AudioManager audioManager;
        /**
         * Both flags start true, and vibrate and playRingtone check them before acting.
         */
        private boolean vibrateEnabled = true;
        private boolean ringEnabled = true;

        protected MessageAlertNotifier(Context context) {
            // The default notification sound is resolved once per notifier. getRingtone can return
            // null, which playRingtone checks.
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public void notifyIfAllowed() {
            // Each call makes a new single-thread executor. shutdown right after execute lets the
            // queued task finish and then ends the thread, so no executor stays alive.
            ExecutorService s = Executors.newSingleThreadExecutor();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Push state is checked again on the worker thread, and nothing happens in
                        // silent mode. Vibrate mode still vibrates, and only normal mode also
                        // plays the sound.
                        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && !ApplicationData.getInstance().isPushEnabled()) {
                            vibrate();
                            playRingtone();
                        }
                    } catch (Exception e) {
                        logger.error("推送消息提醒失败", e);
                    }
                }
            };
            s.execute(r);
            s.shutdown();
        }

        private void vibrate() {
            if (vibrateEnabled) {
                // Repeat index -1 plays the pattern once without looping.
                vibrator.vibrate(vibratePattern, -1);
            }
        }

        private void playRingtone() {
            if (ringEnabled) {
                // The ring check is repeated here, so the sound plays only in normal ringer mode
                // even though vibrate mode reached this method.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (ringtone != null) {
                        // The sound goes through the music stream, so media volume controls it.
                        ringtone.setStreamType(AudioManager.STREAM_MUSIC);
                        // stop before play restarts a sound that is still playing instead of
                        // overlapping it.
                        ringtone.stop();
                        ringtone.play();
                    }
                }
            }
        }
    }

    /**
     * 地址定位
     * @param listener  定位回调监听
     */
    @Override
    public void getLocation(BaseActivityBridge.AmofficeLocationListener listener) {
        /** 获取当前位置 */
        LocationHelper locationHelper = new LocationHelper();
        // A new LocationHelper is made per request, and the listener is passed straight through,
        // together with the field context, which may be null.
        locationHelper.requestLocation(context, listener);
    }

    /**
     * 获取用户信息
     * @param hailOpenId    查询条件openId
     * @param callback      成功的回调结果
     */
    @Override
    public void getPersonMsg(final String hailOpenId, final BaseActivityBridge.PersonMsgCallback callback) {
        // Every path calls callback.onCallback exactly once with a JSON string. retCode "1"
        // carries a user card, and the negative codes or 0 come from buildRetJson.
        if (TextUtils.isEmpty(hailOpenId)) {
            callback.onCallback(buildRetJson(-99, null));
        } else {
            // The local user database for the current user is checked first, so a cached user is
            // answered without any network call.
            UsersBean userBean = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser())
                    .getUserByHailOpenId(hailOpenId);
            if (userBean != null) {
                callback.onCallback(buildUserCardJson(userBean));
            } else {
                // The server's response is turned into a card or an error code by
                // parseUserInfoResponse. A transport failure gives code -1.
                Callback<String> dYoshaCallback = new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String ydhResponse = SessionHelper.getResponseBody(response);
                        callback.onCallback(parseUserInfoResponse(ydhResponse));
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        logger.error(t.getMessage(), t);
                        callback.onCallback(buildRetJson(-1, null));
                    }
                };

                // Without a network connection the query is skipped and -1 is returned, the same
                // code as a failed request.
                if (NetworkUtils2.isNetworkConnecting(context)) {
                    HashMap<String, String> queryParam = new HashMap<String, String>();
                    queryParam.put("op", "getuserbyhailopenid");
                    queryParam.put("hailOpenId", hailOpenId);
                    new MoApi().getUserQuery(dYoshaCallback, queryParam);
                } else {
                    callback.onCallback(buildRetJson(-1, null));
                }
            }
        }
    }

    /**
     * Maps a server response to the callback JSON: empty text, null or malformed JSON give -2, an
     * unsuccessful reply gives 0 with the server message, and an empty user list gives -3.
     */
    private String parseUserInfoResponse(String userInfoResponse) {
        String result = null;
        if (TextUtils.isEmpty(userInfoResponse)) {
            result = buildRetJson(-2, null);
        } else {
            try {
                Gson gson = new Gson();
                OwnUserBean ownerInfo = gson.fromJson(userInfoResponse, OwnUserBean.class);
                if (ownerInfo == null) {
                    result = buildRetJson(-2, null);
                } else {
                    if (!ownerInfo.isSuccess()) {
                        result = buildRetJson(0, ownerInfo.getMessage());
                    } else {
                        List<UsersBean> users = ownerInfo.getData();
                        if (users == null || users.isEmpty()) {
                            result = buildRetJson(-3, null);
                        } else {
                            // All returned users are synced into the local database, so later
                            // lookups can be answered there, but only the first user becomes the
                            // card.
                            UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users);
                            result = buildUserCardJson(users.get(0));
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                logger.error(e.getMessage(), e);
                result = buildRetJson(-2, null);
            }
        }
        return result;
    }

    /**
     * retCode is stored as a string. For example, buildRetJson(0, "timeout") gives retCode "0"
     * with retMsg 查询用户失败[timeout].
     */
    private String buildRetJson(int retCode, String message) {
        Map<String, String> retMap = new HashMap<String, String>();
        Gson gson = new Gson();
        retMap.put("retCode", String.valueOf(retCode));

        // The message argument is used only for code 0. Codes -99, -3, -2 and -1 have fixed texts.
        switch (retCode) {
        case -99:
            retMap.put("retMsg", "参数错误[招乎openID不能为0]");
            break;
        case -3:
            retMap.put("retMsg", "待查询的用户信息不存在");
            break;
        case -2:
            retMap.put("retMsg", "查询用户失败[服务器返回数据异常]");
            break;
        case -1:
            retMap.put("retMsg", "查询用户失败[网络或服务器异常]");
            break;
        case 0:
            if (!TextUtils.isEmpty(message)) {
                retMap.put("retMsg", "查询用户失败[" + message + "]");
            } else {
                retMap.put("retMsg", "查询用户失败[服务器异常]");
            }
            break;
        // Codes without a case, such as 1, get a JSON object with retCode only.
        default:
            break;
        }
        return gson.toJson(retMap);
    }

    /**
     * Builds the success reply: retCode "1" and a data object with the contact URI and the card
     * fields.
     */
    private String buildUserCardJson(UsersBean userBean) {
        Gson gson = new Gson();
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("retCode", "1");

        Map<String, String> userMap = new HashMap<String, String>();
        try {
            // The user name is URL-encoded into the URI, with spaces as "+", so "Li Lei" becomes
            // userName=Li+Lei.
            userMap.put("uri", "ExampleOA:///?sysId=showContactDetail&ystId="
                    + userBean.getUserID() + "&userName="
                    + URLEncoder.encode(userBean.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 编码总是可用
        }
        // Gson leaves out null values by default, so any card field whose getter returns null does
        // not appear in the data object.
        userMap.put("cardUserId", userBean.getUserID());
        userMap.put("cardOpenId", userBean.getHailOpenID());
        userMap.put("cardName", userBean.getUserName());
        userMap.put("department", userBean.getPathName());
        userMap.put("phoneNumber", userBean.getMobile());

        retMap.put("data", userMap);
        return gson.toJson(retMap);
    }

    /**
     * 查看名片
     * @param activity  SDK当前名片页
     * @param hailOpenId   待查询的名片信息
     * @param callback  回调成功的名片页
     */
    @Override
    public void onPersonDetail(final Activity activity, String hailOpenId, final ResultCallback<Void> callback) {
        // A null open id becomes an empty string, so the database lookup below gets a non-null
        // value.
        if (hailOpenId == null) {
            hailOpenId = "";
        }
        UsersBean userBean = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser())
                .getUserByHailOpenId(hailOpenId);
        if (userBean != null) {
            // The SDK callback is resolved before the detail page starts, and only this local-hit
            // path sets the slide animation.
            callback.onSuccess(null);
            Intent intent = new Intent(activity, PersonDetailActivity.class);
            intent.putExtra("fromView", "Hello");
            intent.putExtra("userdetail", userBean);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
        } else if (NetworkUtils2.isNetworkConnecting(activity)) {
            HashMap<String, String> queryParam = new HashMap<String, String>();
            queryParam.put("op", "getuserbyhailopenid");
            queryParam.put("hailOpenId", hailOpenId);
            // Parses the same response shapes as parseUserInfoResponse, but every failure case
            // reports code 400 through callback.onFailed instead of a JSON code.
            Callback<String> dYoshaCallback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String ydhResponse = SessionHelper.getResponseBody(response);
                    try {
                        Gson gson = new Gson();
                        OwnUserBean ownerInfo = gson.fromJson(ydhResponse, OwnUserBean.class);
                        if (ownerInfo == null) {
                            callback.onFailed(400, activity.getString(R.string.get_user_info_failed, ""));
                        } else {
                            if (!ownerInfo.isSuccess()) {
                                callback.onFailed(400, activity.getString(R.string.get_user_info_failed, ""));
                            } else {
                                List<UsersBean> users = ownerInfo.getData();
                                if (users == null || users.isEmpty()) {
                                    callback.onFailed(400, activity.getString(R.string.get_user_info_failed, ""));
                                } else {
                                    // All returned users are synced locally. The first one is
                                    // shown, and success is reported before the activity starts.
                                    UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users);
                                    callback.onSuccess(null);
                                    Intent intent = new Intent(activity, PersonDetailActivity.class);
                                    intent.putExtra("fromView", "Hello");
                                    intent.putExtra("userdetail", users.get(0));
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        logger.error(e.getMessage(), e);
                        callback.onFailed(400, activity.getString(R.string.get_user_info_failed, ""));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The throwable's message is put into the failure text, and the error is
                    // logged after the callback.
                    callback.onFailed(400, activity.getString(R.string.get_user_info_failed, t.getMessage()));
                    logger.error(t.getMessage(), t);
                }
            };
            new MoApi().getUserQuery(dYoshaCallback, queryParam);
        } else {
            // When offline, onFailed is called with the string loaded without a format argument.
            callback.onFailed(400, activity.getString(R.string.get_user_info_failed));
        }
    }

    /**
     * 文件下载
     * @param context       SDK上下文
     * @param inputStream   文件输入流
     * @param fileType      文件类型
     * @param fileName      文件名称
     * @param fileSize      文件大小的后缀
     */
    @Override
    public void saveFile(Context context, InputStream inputStream,
            String fileType, String fileName, String fileSize,
            final ResultCallback callback) {

        // A missing stream, file type or file name each fail with code 400 and an empty message,
        // checked in that order.
        if (inputStream == null) {
            callback.onFailed(400, "");
        } else if (TextUtils.isEmpty(fileType)) {
            callback.onFailed(400, "");
        } else if (TextUtils.isEmpty(fileName)) {
            //没有文件名称的不允许下载
            callback.onFailed(400, "");
        } else {
            // A fresh UUID names the cache entry and is the value handed back to the SDK on
            // success.
            String ystCacheId = SessionHelper.generateUuid();
            // fileSize is passed to FilePreviewBridge unchanged. Success or failure is reported
            // later through its callback.
            FilePreviewBridge.cacheFile(
                    context,
                    inputStream,
                    fileName,
                    ystCacheId,
                    fileType,
                    fileSize,
                    new FilePreviewBridge.ResultCallback2() {

                        @Override
                        public void onSuccess() {
                            // The SDK receives the cache id, not a file path.
                            callback.onSuccess(ystCacheId);
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailed(400, "");
                        }
                    });
        }
    }

    /**
     * 二维码识别
     * @param context   SDK上下文
     * @param bitmap    待识别后的图片
     */
    @Override
    public void qrCodeRecognition(Context context, Bitmap bitmap, final ResultCallback callback) {
        if (bitmap == null) {
            // 没有图片，需要打开扫一扫界面
            MainApplication.getInstance().getSharedData().put("zhResultCallback", callback);
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("fromView", "Hello");
            intent.putExtra("scanMode", "multCode");
            context.startActivity(intent);
        } else {
            // 传入图片
            Result result = BarcodeUtil.decodeBitmap(bitmap, false);
            // A bitmap that yields no code fails with 400; otherwise the decoded text is returned.
            if (result != null) {
                callback.onSuccess(result.getText());
            } else {
                callback.onFailed(400, "");
            }
        }

    }

    /**
     * 二维码生成
     * @param content  要生成二维码的内容
     * @param type     br 一维码  其它二维码
     * @param width    二维码/一维码宽度
     * @param height   二维码/一维码高度
     * @param logo     生成二维码携带的logo
     */
    @Override
    public void qrCodeGenerate(String content, String type, int width, int height,
            Bitmap logo, ResultCallback callback) {
        try {
            // Empty content fails at once, before any image is made.
            if (TextUtils.isEmpty(content)) {
                callback.onFailed(400, "");
                return;
            }
            // 需要生成一维码
            if ("br".equals(type)) {
                // If either side is 0, both are replaced. For example, 600 by 0 becomes 800 by
                // 200.
                if (width == 0 || height == 0) {
                    width = 800;
                    height = 200;
                }
                // Barcode output keeps the given width and height. No logo is added.
                Bitmap barCodeTemp = BarcodeUtil.encodeBarcode(content, width, height);
                callback.onSuccess(barCodeTemp);
            } else {
                // The QR default is 400 by 400, again replacing both sides when either is 0.
                if (width == 0 || height == 0) {
                    width = 400;
                    height = 400;
                }
                // QR codes are square with the larger side. For example, 300 by 500 gives side
                // 500.
                width = width > height ? width : height;
                // A logo picks encodeQrWithLogo. Without one a plain QR code of the same size is
                // made.
                if (logo == null) {
                    Bitmap qrImage = BarcodeUtil.encodeQr(content, width);
                    callback.onSuccess(qrImage);
                } else {
                    Bitmap qrImage = BarcodeUtil.encodeQrWithLogo(content, width, logo);
                    callback.onSuccess(qrImage);
                }
            }
        } catch (WriterException e) {
            // Encoding errors fail with 400 and an empty message, and no image is sent.
            callback.onFailed(400, "");
        }
    }

}

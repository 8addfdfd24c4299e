/*
 * Process-wide singleton that host code calls into. init stores the application context and
 * emotion resources, registers lifecycle callbacks that keep a weak reference to the latest
 * created or resumed Activity, and starts ZHOpenSDK. Most other methods fetch an implementation by
 * interface from ZhServiceLocator.getService, or a manager from ZHOpenSDK.getManager, and pass the
 * arguments through. Where a context is needed, they fall back to the application context when no
 * Activity is tracked. The asynchronous user lookups in callOut and createForwardDialog4YST post
 * their outcome to the main handler before touching listeners or UI.
 */
package com.meltara.zh.yst.api.zhnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.yst.api.OrientationListener;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.favorite.FavoriteListActivity;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.rtc.cardcreate.VideoChatCreateActivity;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.view.DialogFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.account.QrCodeParser;
import app.account.SystemInterface;
import app.chat.ChatNavigator;
import app.rtc.RecordApi;
import push.notify.NotificationHandler;
import share.ShareLauncher;

/**
 * 招乎对宿主的门面：初始化、启动、登录登出、进入聊天、呼叫和分享。工作都交给 ZHOpenSDK 的各个
 * manager 和 ZhServiceLocator 中登记的实现。
 */
public class SDKApi {

    private static final String TAG = "SDKApi";

    /**
     * 系统表情图片资源，init 时从 ZHConfig.emotionConfig 取得；与表情代码按下标一一对应。
     */
    public static int[] emotionResIds;

    /**
     * volatile so the double-checked locking in inst() publishes a fully constructed instance.
     */
    private static volatile SDKApi instance;

    /**
     * Set in init; getAppContext falls back to ZHOpenSDK's context before then.
     */
    private Context mAppContext;
    /**
     * Weak so a destroyed Activity is not kept reachable from here.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Only stored and returned here; the host sets it.
     */
    private OrientationListener mOrientationListener;

    /**
     * openZHHandle 的应答：一段 JSON 文本。
     */
    public interface OpenZHResult {
        void result(String response);
    }

    /**
     * callOut 的结果：0 呼出成功，-1 失败，-2 正在呼叫，-100 预留值（不支持的呼叫类型）。
     */
    public interface callOutListener {
        void onResult(int result);
    }

    private SDKApi() {
    }

    public static SDKApi inst() {
        // The unsynchronized read skips locking once the instance exists; the second check inside
        // the lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (SDKApi.class) {
                if (instance == null) {
                    instance = new SDKApi();
                }
            }
        }
        return instance;
    }

    /**
     * 在主进程 Application.onCreate 中调用：记下表情资源，跟踪前台 Activity，再初始化 SDK。
     */
    public void init(Application app, ZHConfig config, ZHInitListener listener) {
        mAppContext = app.getApplicationContext();
        // Leaves any earlier emotionResIds in place when the config has no emotion config.
        if (config != null && config.emotionConfig != null) {
            emotionResIds = config.emotionConfig.emotionResIds;
        }
        // Tracking starts here, so activities created before init are not recorded unless
        // appStartUp passes one.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Both create and resume overwrite the reference, so getCurrentContext returns the
                // last Activity to resume or be created.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is the tracked one; destroying a
                // background Activity keeps the current reference.
                if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                    mCurrentActivity = null;
                }
            }
        });
        // SDK init runs after tracking is in place.
        ZHOpenSDK.init(mAppContext, config, listener);
    }

    /**
     * 启动页调用：把启动 intent 里的推送信息交给通知处理者。
     */
    public void appStartUp(Activity activity) {
        if (activity == null) {
            return;
        }
        // Records the launch Activity even when no notification handler is registered.
        mCurrentActivity = new WeakReference<>(activity);
        NotificationHandler handler = ZhServiceLocator.getService(NotificationHandler.class);
        if (handler != null) {
            handler.onAppStartUp(activity);
        }
    }

    public void regInitListener(ZHInitListener listener, boolean add) {
        ZHOpenSDK.regInitListener(listener, add);
    }

    public Context getAppContext() {
        return mAppContext != null ? mAppContext : ZHOpenSDK.getAppContext();
    }

    /**
     * 当前在前台的 Activity，没有时为 null。
     */
    public Activity getCurrentContext() {
        // Null when nothing is tracked or the Activity has been garbage collected.
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public ZHEnvironment getEnv() {
        ZHConfig config = ZHOpenSDK.config();
        // Falls back to GlobalConf.ENV when the SDK has no config or its config has no
        // environment.
        return config != null && config.environment != null ? config.environment : GlobalConf.ENV;
    }

    public OrientationListener getOrientationListener() {
        return mOrientationListener;
    }

    public void setOrientationListener(OrientationListener listener) {
        mOrientationListener = listener;
    }

    /**
     * 登录招乎，同时登录 IP 电话子账号。
     */
    public void login(LoginInfo info, String ipTelUid, String ipTelPwd, ResultCallback<Void> callback) {
        // A null callback is replaced by ResultCallback.EMPTY_CALLBACK, so the login service
        // always receives a non-null one.
        ZhServiceLocator.getService(SystemInterface.class).login(info, ipTelUid, ipTelPwd,
                callback == null ? ResultCallback.EMPTY_CALLBACK : callback);
    }

    public void logout(ResultCallback<Void> callback) {
        ZhServiceLocator.getService(SystemInterface.class).logout(callback == null ? ResultCallback.EMPTY_CALLBACK : callback);
    }

    public boolean isLogged() {
        // Short-circuits on SDK init, so the login service is not asked before initialization
        // succeeded.
        return ZHOpenSDK.isInitSuc() && ZhServiceLocator.getService(SystemInterface.class).isLoggedIn();
    }

    /**
     * 拉取登录前留存的外部消息，交给宿主的消息回调。
     */
    public void getOfflineMsg() {
        MsgCache.inst().getExternalMsg();
    }

    public void recordCrash(Throwable tr) {
        if (tr == null) {
            return;
        }
        ZLog.E(TAG, "crash: " + tr);
        // Also reported as an error entry under the SDK-init subtype, carrying the throwable's
        // stack.
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT).content("应用崩溃").stack(tr));
    }

    /**
     * 招乎能识别的二维码（群、公众号、PC/网页登录授权）在这里处理并返回 true。
     */
    public boolean onQRCode(Activity activity, String code) {
        // Null or empty codes are rejected before the parser lookup.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        QrCodeParser parser = ZhServiceLocator.getService(QrCodeParser.class);
        // False when no parser is registered or the parser does not handle the code.
        return parser != null && parser.parse(activity, code);
    }

    public boolean isGroup(long id) {
        return ZHUtils.isGroupId(id);
    }

    public boolean isUser(long id) {
        return ZHUtils.isUserId(id);
    }

    public boolean isPublicAccount(long id) {
        return ZHUtils.isPublicId(id);
    }

    /*进入页面*/

    public void intoChat(Context context, String openId) {
        ZhServiceLocator.getService(ChatNavigator.class).openSingleChatByOpenId(context, openId);
    }

    public void intoChat(Context context, long userId) {
        ZhServiceLocator.getService(ChatNavigator.class).openSingleChat(context, userId);
    }

    public void intoGroupChat(Context context, long groupId) {
        ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(context, groupId);
    }

    public void intoPublicCardActivity(Context context, long publicId, int needChat) {
        ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(context, publicId, needChat);
    }

    /**
     * 进入收藏列表；extras 可为 null（“我的收藏”），或带 FavoriteListActivity.TARGETID 以把收藏发往该会话。
     */
    public void intoFavoriteMessages(Context context, Bundle extras) {
        Intent intent = new Intent(context, FavoriteListActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Goes through startActivity below, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity
        // contexts.
        startActivity(context, intent);
    }

    public void intoVideoChatCreatePageMessages(Context context) {
        startActivity(context, new Intent(context, VideoChatCreateActivity.class));
    }

    /**
     * @param type 0 直播，1 点播
     */
    public void intoLiveRoom(Activity activity, String token, String liveId, int type) {
        // createIntent takes liveId before token, the reverse of this method's parameter order.
        activity.startActivity(ActLiveRoom.createIntent(activity, liveId, token, "", type));
    }

    public boolean openZHWebView(String url, String title) {
        // Prefers the tracked Activity and falls back to the application context.
        Context context = getCurrentContext();
        return ZhServiceLocator.getService(ZhOpenApi.class)
                .openWebPage(context != null ? context : getAppContext(), url, title);
    }

    public void openZHHandle(String json, Activity activity, OpenZHResult result) {
        ZhServiceLocator.getService(ZhOpenApi.class).openZHHandle(json, activity, result);
    }

    /*呼叫*/

    /**
     * 按 open id 呼叫用户。
     *
     * @param type 1 视频，2 语音
     */
    public void callOut(final Activity activity, String openId, int type, final callOutListener listener) {
        final CallType callType;
        // The type is checked first, so an unknown type reports -100 even when other arguments are
        // also bad; for example, type 3 with a null activity gives -100.
        if (type == 1) {
            callType = CallType.VIDEO;
        } else if (type == 2) {
            callType = CallType.VOICE;
        } else {
            notifyCallOut(listener, -100);
            return;
        }
        // These early results reach the listener synchronously on the caller's thread, unlike the
        // asynchronous ones below.
        if (activity == null || TextUtils.isEmpty(openId) || !isLogged()) {
            notifyCallOut(listener, -1);
            return;
        }
        final RecordApi recordApi = ZhServiceLocator.getService(RecordApi.class);
        // isInCall() is true only while idle; false means a call is already going on.
        if (!recordApi.isInCall()) {
            notifyCallOut(listener, -2);
            return;
        }
        // The open id is resolved to a user id before dialing.
        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(openId, new ResultCallback<IUser>() {
            @Override
            public void onSuccess(IUser user) {
                // Any startCall return other than 0 is reported as -1.
                final int ret = recordApi.startCall(activity, user.getId(), 0, callType);
                // Posting puts the listener call on the main thread, whatever thread runs the
                // fetch callback.
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallOut(listener, ret == 0 ? 0 : -1);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZLog.E(TAG, "callOut fetchOpenUserInfo failed: " + code + " " + msg);
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallOut(listener, -1);
                    }
                });
            }
        });
    }

    /**
     * A null listener is allowed; the result is then dropped.
     */
    private static void notifyCallOut(callOutListener listener, int result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * 带录制的呼叫，成功时回调会议号。
     */
    public void callOutWithRecord(String toId, int callType, String recordParamJson, ResultCallback<String> callback) {
        Context context = getCurrentContext();
        // Uses the same Activity-or-application context fallback as openZHWebView.
        ZhServiceLocator.getService(RecordApi.class).startRecording(toId, callType, recordParamJson,
                context != null ? context : getAppContext(), callback);
    }

    public void getRecordFiles(String meetingId, String outerId, ResultCallback<String> callback) {
        int ret = ZhServiceLocator.getService(RecordApi.class).fetchAccessToken(meetingId, outerId, callback);
        // A non-zero return is passed to callback.onFailed with that code and a fixed message;
        // zero leaves reporting to the record service.
        if (ret != 0 && callback != null) {
            callback.onFailed(ret, "meetingId or outerId empty");
        }
    }

    /*分享*/

    public void sendPersonCard(Activity activity, String openId, String name, String department, String phone,
                               String headId, String url, int requestCode) {
        ZhServiceLocator.getService(ShareLauncher.class)
                .sharePersonCard(activity, openId, name, department, phone, headId, url, requestCode);
    }

    /**
     * 在当前会话中发送名片，先弹出确认（可留言）窗口。
     */
    public void sendBusinessCard(Activity activity, String openId, String name, String department, String mobile,
                                 String uri, DialogFactory.DialogRemarkListener listener) {
        ZhServiceLocator.getService(ShareLauncher.class)
                .sendPersonCard(activity, openId, name, department, mobile, uri, listener);
    }

    public void sendShareMeetingCard(Activity activity, String meetingId, String subject, String summary,
                                     long meetTime, int requestCode) {
        ZhServiceLocator.getService(ShareLauncher.class)
                .shareMeetingCard(activity, meetingId, subject, summary, meetTime, requestCode);
    }

    public void sendfileLink(Activity activity, String fileName, long fileSize, String fileUrl, String fileType,
                             String source, int requestCode) {
        // The argument order differs from this method's: fileUrl comes before fileSize and
        // fileName.
        ZhServiceLocator.getService(ShareLauncher.class)
                .shareFileLink(activity, fileUrl, fileSize, fileName, fileType, source, requestCode);
    }

    /**
     * 把本地图片分享到选中的会话。
     */
    public void sendShareImage(Activity activity, String imagePath, int requestCode) {
        ForwardImage image = new ForwardImage(imagePath);
        // Builds the share selector intent directly: the image rides in the iForward extra, the
        // mode in param_map, and requestCode is both an extra and the result request code.
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", image);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 转发留言窗口。id 为群 id、用户 id 或用户的 open id（先换成用户 id）。
     */
    public void createForwardDialog4YST(final Context context, String id, final Bitmap portrait,
                                       final DialogFactory.DialogRemarkListener listener) {
        // Stays -1 when the id does not parse as a long, as with an open id containing letters.
        long numericId = -1;
        try {
            numericId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            // an open id
        }
        // Numeric ids that ZHUtils classifies go straight to the dialog; anything else, including
        // unclassified numbers, is treated as an open id and resolved first.
        if (numericId > 0 && (ZHUtils.isGroupId(numericId) || ZHUtils.isUserId(numericId) || ZHUtils.isPublicId(numericId))) {
            DialogFactory.createForwardDialog4YST(context, numericId, portrait, listener);
            return;
        }
        // Resolution is asynchronous; the dialog is created on the main thread once the user id is
        // known.
        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(id, new ResultCallback<IUser>() {
            @Override
            public void onSuccess(final IUser user) {
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.createForwardDialog4YST(context, user.getId(), portrait, listener);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure only a log entry is written, and no dialog opens.
                ZLog.E(TAG, "createForwardDialog4YST fetchOpenUserInfo failed: " + code + " " + msg);
            }
        });
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
        // lets the application context fallbacks work here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

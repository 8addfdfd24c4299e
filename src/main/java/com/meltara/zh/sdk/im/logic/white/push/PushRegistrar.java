/*
 * Registers the device with one vendor push service, chosen by manufacturer, OS level and the
 * supplied PushConfig, and creates a silent high-importance notification channel on Android 8.0
 * and later. registerPush is the entry point: it bails out on a null config, then runs the whole
 * sequence inside a TaskMaker task. Vendor checks run in a fixed order and the first match wins,
 * so at most one registration is started per call. OPPO tokens from the callback are saved in the
 * shared "push" preferences, the same file the receiver classes write. Huawei token results from
 * the HMS agent are only printed.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.PushConfig;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.pushagent.PushManager;
import com.huawei.hms.support.api.push.TokenResult;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.heytap.mcssdk.callback.PushCallback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public class PushRegistrar {


    /**
     * Package-visible entry to fetchHmsToken. registerPush uses it on Huawei devices when the
     * profile's isCmbMobile is false.
     */
    static void requestHuaweiToken() {
        fetchHmsToken();
    }

    /**
     * Package-visible wrapper around createNotificationChannel. Callers must check SDK_INT >= O
     * first, as registerPush does, because NotificationChannel does not exist below API 26.
     */
    static void createOreoChannel(Context context) {
        createNotificationChannel(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel uses id "channelId4oppoandroidp" with IMPORTANCE_HIGH. Posting notifications
        // to that id needs the same string elsewhere.
        NotificationChannel mChannel = new NotificationChannel("channelId4oppoandroidp",
                                                               "消息通知", NotificationManager.IMPORTANCE_HIGH);
        // Clearing the sound and audio attributes makes notifications on this channel silent
        // despite the high importance.
        mChannel.setSound(null, null);
        notificationManager.createNotificationChannel(mChannel);
    }

    public static void registerPush(final Context context, final PushConfig config) {
        // A null config is only logged. No channel is created and no vendor is contacted.
        if (config == null) {
            ZLog.D("push", "no push config!!");
            return;
        }

        // The work runs inside a TaskMaker task started by listen(null), with no listener for its
        // outcome.
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                // The check includes O, so API 26 and above get the channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createOreoChannel(context);
                }
                // Branches are tried top to bottom and only the first match runs. For example, a
                // Huawei device with isHWPush false falls through to the OPPO support check, then
                // Meizu, then vivo, and finally Xiaomi.
                try {
                    // The Huawei test is a case-sensitive contains on whatever
                    // DeviceUtil.getManufacturer returns, combined with the config's isHWPush
                    // flag.
                    if (DeviceUtil.getManufacturer().contains("huawei") && config.isHWPush) {
                        // With isCmbMobile set, the legacy push agent's PushManager.requestToken
                        // is used; otherwise the HMS agent path through fetchHmsToken is taken.
                        if (ZHOpenSDK.config().functionProfile.isCmbMobile) {
                            PushManager.requestToken(context);
                        } else {
                            requestHuaweiToken();
                        }
                    } else if (com.heytap.mcssdk.PushManager.isSupportPush(context)) {
                        // This branch is chosen by the OPPO SDK's own isSupportPush check rather
                        // than by manufacturer. It registers with OppoPushKey and OppoPushSecret
                        // from the config.
                        com.heytap.mcssdk.PushManager.getInstance().register(context, config.OppoPushKey, config.OppoPushSecret, new PushCallback(){

                            @Override
                            public void onGetPushStatus(int code, int status) {

                            }

                            @Override
                            public void onUnRegister(int code) {

                            }


                            @Override
                            public void onGetNotificationStatus(int code, int status) {

                            }

                            @Override
                            public void onRegister(int code, String s) {
                                ZLog.E("oppo推送参数code："+"---"+code+",result:"+s);
                                // Only code 0 stores the returned string under ZHConst.OPPO_TOKEN.
                                // Other codes are just logged above, and every other callback in
                                // this listener is empty.
                                if (code == 0) {
                                    SharedPreferences.Editor sp = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
                                    sp.putString(ZHConst.OPPO_TOKEN, s);
                                    sp.commit();
                                }
                            }

                            @Override
                            public void onSetPushTime(int i, String s) {

                            }

                            @Override
                            public void onGetAliases(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onSetAliases(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onUnsetAliases(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onSetUserAccounts(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onGetUserAccounts(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onSetTags(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onUnsetTags(int i, List<SubscribeResult> list) {

                            }

                            @Override
                            public void onGetTags(int i, List<SubscribeResult> list) {

                            }
                        });
                    } else if (DeviceUtil.getManufacturer().contains("meizu") && config.isMZPush
                            && !TextUtils.isEmpty(config.MZPushId)
                            && !TextUtils.isEmpty(config.MZPushKey)) {
                        // This branch is reached only when the manufacturer contains "meizu",
                        // isMZPush is set, and both MZPushId and MZPushKey are non-empty.
                        // Otherwise checking continues with vivo.
                        com.meizu.cloud.pushsdk.PushManager.register(context, config.MZPushId, config.MZPushKey);
                    } else if (DeviceUtil.getManufacturer().equalsIgnoreCase("vivo") && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        // The vivo test needs an exact case-insensitive manufacturer match and
                        // SDK_INT above N (24), so API 25 qualifies and API 24 does not.
                        PushClient.getInstance(context).initialize();
                        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                            @Override
                            public void onStateChanged(int state) {
                                // A state of 0 is treated as success. Either way the result is
                                // only printed; the vivo id is saved separately in
                                // VIVOPushReceiver.onReceiveRegId.
                                if (state != 0) {
                                    System.out.println("vivo push 打开失败");
                                } else {
                                    System.out.println("vivo push 打开push成功");
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(config.XMPushId) && !TextUtils.isEmpty(config.XMPushKey)) {
                        // This is the final fallback and is not tied to manufacturer. Any device
                        // that matched no earlier branch registers with Xiaomi push when both
                        // XMPushId and XMPushKey are non-empty; otherwise nothing is registered.
                        MiPushClient.registerPush(context, config.XMPushId, config.XMPushKey);
                    }
                } catch (Exception ex) {
                    // Exceptions thrown by the vendor calls inside the try are logged to ZLog and
                    // to ZhLog under SYS_ENV_PUSH, and are not rethrown out of the task. Channel
                    // creation sits before the try and is not covered by this catch.
                    ZLog.D("registerService push id is wrong,e:" + ex.getMessage());
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_PUSH).content("registerService push id is wrong").stack(ex));
                }
            }
        }).listen(null);
    }

    private static void fetchHmsToken() {
        // The callback only prints rtnCode and tokenResult. The token is neither returned nor
        // stored here.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode, TokenResult tokenResult) {
                System.out.println("华为推送,rtncode:" + rtnCode + ",tokenResult:" + tokenResult);
            }
        });
    }
}

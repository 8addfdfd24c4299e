/*
 * Sets up the IP calling module once per process and offers entry points for login, logout and
 * starting calls. init stops early outside the main process, then fills AppContext and registers
 * the provider's URIs, notification channels, lifecycle and contact observers and the phone-state
 * receiver. It finally starts the SIP SDK on a background thread and auto-logs in a stored
 * account. login saves the credentials, points IpCallProvider at a database file named by the
 * account's md5, and starts the SIP login and a user refresh. The other methods read the stored
 * account or SIP state, or open activities.
 */
package com.meltara.ipcall.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.provider.IpCallProvider;
import com.meltara.ipcall.view.call.IpCallEmptyActivity;
import com.meltara.ipcall.view.main.MainActivity;

import app.inject.AppUtils;

import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.RefreshYstUserTask;
import app.ipcall.cache.SipCache;

import ipcall.IpCallServiceManager;

import login.LoginState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ipcall.ToastUtil;
import app.ipcall.SmCryptoUtil;
import app.ipcall.CallConfig;
import app.ipcall.AppLog;
import app.ipcall.LocalContactCache;
import app.ipcall.SipHelper;
import app.ipcall.ContactObserverHolder;
import app.ipcall.DisplayUtil;
import app.ipcall.PhoneLookup;

import application.AppContext;

public class IpCallHelper {

    public static final String TAG = "IpCallHelper";
    /**
     * Set before the process check, so after any call, even one that stopped early in a secondary
     * process, later calls return at once.
     */
    public static boolean mIsInited = false;

    /**
     * 初始化IP电话模块
     */
    synchronized public static void init(Context context, final int env) {
        if (mIsInited) {
            AppLog.error(TAG, "already inited");
            return;
        }

        mIsInited = true;

        // Only the process whose name equals the package name continues; other processes of the
        // app get no setup at all.
        if (isNoProcessName(context)) {
            AppLog.error(TAG, "no process name");
            return;
        }

        Application application = (Application) context.getApplicationContext();

        // AppContext.application may already be set, in which case the setup block is skipped but
        // the SDK thread below still starts.
        if (AppContext.application == null) {
            AppLog.debug(AppContext.TAG, "init");
            AppContext.application = application;
            AppContext.env = env;
            new AppContext();

            //init provider
            IpCallProvider.initAuthority();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String name = AppContext.getAppName();
                String description = AppContext.getAppName();
                String channelID = "ipp_call";
                NotificationChannel channel =
                        new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.enableVibration(true);
                // Durations in milliseconds, alternating wait and vibrate: start at once, vibrate
                // 180, pause 80, vibrate 120.
                channel.setVibrationPattern(new long[]{0, 180, 80, 120});
                NotificationManager mNotificationManager =
                        (NotificationManager) AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(channel);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String name = AppContext.getAppName();
                String description = AppContext.getAppName();
                // Second channel with sound turned off and a single zero-length entry as its
                // vibration pattern.
                String channelID = "calling_ipp_call";
                NotificationChannel channel =
                        new NotificationChannel(channelID, name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{0});
                NotificationManager mNotificationManager =
                        (NotificationManager) AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(channel);
            }

            IpCallServiceManager.checkService();

            //初始化创建数据库文件名
            if (IpAccountStore.hasIpAccount()) {
                // Chooses the stored account's database file before the provider first opens a
                // database, so data from different accounts stays in separate files.
                IpCallProvider.databaseName = AppUtils.md5(IpAccountStore.getIpAccount());
            }

            AppContext.activityRefs = new ArrayList<>();
            //注册Activity生命周期监听
            AppContext.config = new LoginState();
            application.registerActivityLifecycleCallbacks(AppContext.config);

            DisplayUtil.init(application);
            CallConfig.init();

            LocalContactCache.getInstance().register();

            // Logging is on for debuggable builds and for any non-production environment.
            AppLog.enabled = ((AppContext.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || !AppContext.isProduction());

            ContactObserverHolder.registerContactObserver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            // Priority only affects the order among receivers of ordered broadcasts such as
            // ACTION_NEW_OUTGOING_CALL.
            filter.setPriority(Integer.MAX_VALUE);
            //注册广播接收器
            AppContext.application.registerReceiver(new BroadcastReceiverMgr(), filter);

        } else {
            AppLog.error(AppContext.TAG, "already inited");
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                //init sdk
                SipHelper.getInstance().initSdk();
                if (IpAccountStore.hasIpAccount()) {
                    if (!IpAccountStore.isOutLine()) {
                        //auto login
                        IpCallHelper.login(IpAccountStore.getIpAccount(), IpAccountStore.getIpPassword());
                    }
                }
            }
        }.start();
    }

    /**
     * 返回电话服务器是否已连接
     */
    public static boolean isConnected() {
        return SipHelper.getInstance().isSipAccountOnline();
    }

    /**
     * 是否已经登录到电话服务器上
     */
    public static boolean isLogined() {
        // True when an account is stored, whether or not the SIP server is reachable; isConnected
        // reports the live connection.
        return IpAccountStore.hasIpAccount();
    }

    /**
     * 当前进程是否不是应用主进程
     */
    public static boolean isNoProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = activityManager.getRunningAppProcesses();
        PackageManager packageManager = context.getPackageManager();
        for (Iterator i = l.iterator(); i.hasNext(); ) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
            try {
                if (info.pid == pid) {
                    // For a secondary process, named by the package plus a suffix such as ":push",
                    // this lookup throws; the exception is swallowed and processName stays null,
                    // so the method returns true.
                    ApplicationInfo aInfo = packageManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
                    packageManager.getApplicationLabel(aInfo);
                    processName = info.processName;
                }
            } catch (Exception e) {
            }
        }
        if (processName == null || processName.equals("") || !processName.equals(context.getPackageName())) {
            AppLog.debug("BaseApplication", "application process name not legal:" + processName);
            return true;
        }
        return false;
    }

    /**
     * 登录IP电话平台
     *
     * @param phoneNumber 登录账号
     * @param password    登录密码
     */
    public static void login(String phoneNumber, String password) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            AppLog.error(TAG, "account or pwd empty");
            return;
        }
        AppLog.error(TAG, "called login");
        // The account and the SmCryptoUtil-encrypted password are kept in IpAccountStore for the
        // auto-login in init.
        IpAccountStore.ipCache.putString("ip_account", phoneNumber);
        IpAccountStore.ipCache.putString("ip_pwd", SmCryptoUtil.encrypt(password));

        // Changing the name makes the next IpCallProvider.getDatabase close the previous account's
        // database and open this account's file.
        IpCallProvider.databaseName = AppUtils.md5(phoneNumber);
        IpAccountStore.setOutLine(false);
        SipHelper.getInstance().doLogin(phoneNumber, password);

        if (!IpAccountStore.hasIpAccount()) {
            AppLog.error(IpAccountStore.cacheTag, "refreshYstUser  not login");
        } else {
            //刷新数据
            IpAccountStore.mainHandler.removeCallbacksAndMessages(null);
            IpAccountStore.mainHandler.post(new RefreshYstUserTask());
        }
    }

    public static void logout() {
        // Ends the SIP session, then clears the SIP cache and the stored account and password.
        SipHelper.getInstance().logout();
        SipCache.cache.clear();
        IpAccountStore.ipCache.clear();
    }

    public static void makeCall(Context context, String number_id, String number_name, String number) {
        // A number with no dialable characters left after filtering is rejected with a toast
        // instead of opening the call screen.
        if (TextUtils.isEmpty(PhoneLookup.filterDialChars(number))) {
            ToastUtil.showToastRes(R.string.not_legal_number);
            return;
        }
        Intent intent = new Intent(context, IpCallEmptyActivity.class);
        intent.putExtra("make_call_user_id", number_id);
        intent.putExtra("make_call_uer_name", number_name);
        intent.putExtra("make_call_user_number", number);
        context.startActivity(intent);
    }

    public static void toIpCallActivity(Context context) {
        // Without a stored account the main IP call screen is not opened and a toast is shown
        // instead.
        if (!IpAccountStore.hasIpAccount()) {
            ToastUtil.showToastText(AppContext.application.getString(R.string.account_no_legal));
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}

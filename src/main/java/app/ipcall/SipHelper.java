/*
 * Connects the app to two SDKs through one shared instance: JMToolkit for login and CTI
 * configuration, and JMVoIPToolkit for SIP calls. Construction registers a connectivity receiver
 * and schedules a StatusCheckTask. initSdk must run before doLogin, which attaches this object's
 * @Subscribe handlers, sets the server and logs in. A LOGIN_SUCCESS ConnectionEvent then fetches
 * or reuses the SIP config, and a 200 RegStateChangeEvent sets sipRegistered, which
 * reconnectIfNeeded uses to choose between keep-alive and reconnect. setServiceActive switches the
 * call-time sensor, wake lock, notification and IpCallService on and off.
 */
package app.ipcall;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.meltara.ipcall.Evn;
import com.meltara.ipcall.R;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.helper.PhoneDeviceHelper;
import com.meltara.ipcall.service.IpCallService;
import com.meltara.ipcall.view.call.CallInActivity;
import com.meltara.ipcall.view.call.CallingEmptyActivity;
import com.meltara.ipcall.view.main.MuiPermissionActivity;
import com.jm.toolkit.JMErrorCode;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.config.ToolkitConfig;
import com.jm.toolkit.manager.cti.entity.SipConfig;
import com.jm.toolkit.manager.login.event.ConnectionEvent;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.config.VoIPToolkitConfig;
import com.jm.voiptoolkit.event.CallEvents;
import com.jm.voiptoolkit.event.RegStateChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import application.AppContext;
import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.RingSettingCache;
import app.ipcall.cache.SipCache;

/**
 * adapter sip sdk interface
 */
public class SipHelper {

    /**
     * Both handlers run on the main looper. mainHandler carries the status check, and
     * networkHandler carries only the no-network countdown, so clearing networkHandler wholesale
     * touches nothing else.
     */
    public Handler mainHandler;
    public Handler networkHandler;
    /**
     * Milliseconds without network, counted in 1000 ms steps. A connected broadcast resets it to
     * 0, but a new disconnect does not.
     */
    public int noNetworkTime;
    public static SipHelper instance = null;
    /**
     * initSdk clears this at its start, and only the runnable that initSdk posts to the main
     * looper sets it. doLogin waits on this flag.
     */
    public boolean sdkInited;

    /**
     * Written only by setServiceActive. While it is true, incoming calls are ignored.
     */
    public boolean serviceRunning;
    /**
     * The sensor manager, sensor, power manager, wake lock and listener are created together on
     * the first setServiceActive(true) and set to null together on setServiceActive(false).
     */
    public SensorEventListener sensorListener;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;


    /**
     * Every construction registers another connectivity receiver with the application context and
     * schedules its own status check.
     */
    public SipHelper() {
        NetworkReceiver receiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.AppContext.application.registerReceiver(receiver, filter);
        sdkInited = false;
        sipRegistered = false;
        mainHandler = new Handler(Looper.getMainLooper());
        networkHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new StatusCheckTask(this), StatusCheckTask.INTERVAL);

    }

    /**
     * Creates the instance on the first call with no locking. Later calls return the same object,
     * so the receiver and the status check are set up once through this path.
     */
    public static SipHelper getInstance() {
        if (SipHelper.instance == null) {
            SipHelper.instance = new SipHelper();
        }
        return SipHelper.instance;
    }


    public void initSdk() {
        AppLog.info("SipSdkHelper", "init ip call sdk");
        // Only this line writes lastReconnectTime, so the 5 s gate in reconnectIfNeeded is
        // measured from the latest initSdk call.
        lastReconnectTime = System.currentTimeMillis();
        // Cleared before the VoIP init below is queued, so doLogin keeps waiting until that init
        // has actually run.
        sdkInited = false;
        ToolkitConfig config = new ToolkitConfig();
        ToolkitConfig.Platform platform = new ToolkitConfig.Platform();
        // The toolkit's base directory is the external cache directory. Logs go to its ipsdk/log
        // folder, and the VoIP data goes to ipsdk/.
        platform.setBaseDir(application.AppContext.application.getExternalCacheDir().getAbsolutePath());
        // Large and extra-large screen layouts are reported to both toolkits as tablets.
        if (isPad()) {
            AppLog.error("SipSdkHelper", "set sip is pad");
            platform.setTabletDevice();
        }
        config.setPlatform(platform);
        ToolkitConfig.Logger logger = new ToolkitConfig.Logger();
        logger.setAsync(false);
        logger.setPath(application.AppContext.application.getExternalCacheDir().getAbsolutePath() + "/ipsdk/log");
        config.setLogger(logger);
        config.getOrganization().setDisable(true);
        JMToolkit.instance().initialize(config);
        AppLog.info("SipSdkHelper", "init iptoolkit");
        final VoIPToolkitConfig voipConfig = new VoIPToolkitConfig();

        if (isPad()) {
            AppLog.error("SipSdkHelper", "set voip is pad");
            voipConfig.setTabletDevice();
        }

        voipConfig.setBaseDir(application.AppContext.application.getExternalCacheDir().getAbsolutePath() + "/ipsdk/");

        // The VoIP toolkit starts up in a later main-looper message. initSdk therefore returns
        // before sdkInited is true, even when it is called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                AppLog.debug("SipSdkHelper", "time:" + System.currentTimeMillis());
                JMVoIPToolkit.instance().initialize(application.AppContext.application, voipConfig);
                sdkInited = true;
                AppLog.debug("SipSdkHelper", "time  j:" + System.currentTimeMillis());
            }
        });

    }

    /**
     * Clears the flag first, then detaches this object from both toolkits, releases meeting state,
     * unregisters SIP and logs out. An exception skips the remaining steps and is only logged.
     * Unlike goOffline, it neither sets the offline mark nor broadcasts.
     */
    public void logout() {
        try {
            sipRegistered = false;
            JMVoIPToolkit.instance().unregisterListener(this);
            JMToolkit.instance().unregisterListener(this);
            MeetingHelper.getInstance().release();
            JMVoIPToolkit.instance().getSipCallManager().unregister();
            JMToolkit.instance().getLoginManager().logout();
            AppLog.debug("SipSdkHelper", "logout");
        } catch (Exception exc) {
            exc.printStackTrace();
            AppLog.error("SipSdkHelper", "logout error");
        }
    }


    /**
     * Asks the VoIP SDK directly instead of reading sipRegistered.
     */
    public boolean isSipAccountOnline() {
        return JMVoIPToolkit.instance().getSipCallManager().isSipAccountOnline();
    }

    /**
     * Calls doLogin directly, so it skips the offline check that login performs.
     */
    public void loginWithSavedAccount() {

        if (!TextUtils.isEmpty(IpAccountStore.getIpAccount())) {
            doLogin(IpAccountStore.getIpAccount(), IpAccountStore.getIpPassword());
        } else {
            AppLog.error("SipSdkHelper", "account null");
        }

    }

    /**
     * Used on a login conflict. It drops the SIP registration and marks the account offline. While
     * marked, reconnectIfNeeded, login and incoming calls stay idle until a LOGIN_SUCCESS clears
     * the mark.
     */
    public void goOffline() {
        try {
            sipRegistered = false;
            JMVoIPToolkit.instance().unregisterListener(this);
            JMToolkit.instance().unregisterListener(this);
            MeetingHelper.getInstance().release();
            JMVoIPToolkit.instance().getSipCallManager().unregister();
            AppLog.debug("SipSdkHelper", "outline");
        } catch (Exception exc) {
            exc.printStackTrace();
            AppLog.error("SipSdkHelper", "logout error");
        }
        // The offline mark and the out_line broadcast happen even when the unregister steps above
        // threw.
        IpAccountStore.setOutLine(true);
        LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("out_line"));
    }

    // keep the sip account alive or reconnect it, and keep the login channel reconnecting
    public void reconnectIfNeeded() {

        AppLog.debug("SipSdkHelper", "meeting busy:" + MeetingHelper.getInstance().isInMeeting());

        if (IpAccountStore.isOutLine()) {
            AppLog.debug("SipSdkHelper", "account outline");

        } else {
            if (JMVoIPToolkit.instance().getSipCallManager() != null) {
                // A registered account only gets a keep-alive. Otherwise a reconnect is tried, but
                // only when a SIP config is cached.
                if (sipRegistered) {
                    JMVoIPToolkit.instance().getSipCallManager().keepAlive();
                } else if (SipCache.getSipConfig() != null) {
                    AppLog.error("SipSdkHelper", "account reconnect");

                    // no reconnect within 5s after sdk init
                    long current = System.currentTimeMillis();
                    // Example: initSdk at t=0 and a call at t=3000 ms skips the reconnect, while a
                    // call at t=5000 ms or later reconnects. Nothing but initSdk moves the mark,
                    // so every later call passes the gate, and before any initSdk the mark is 0
                    // and the gate always passes.
                    if (current - lastReconnectTime >= 5 * 1000) {
                        JMVoIPToolkit.instance().getSipCallManager().reconnect();
                    }

                }
            }
            if (JMToolkit.instance().getLoginManager() != null) {
                // Guests and users with no stored account keep whatever auto-reconnect setting the
                // toolkit already has.
                if (!AppContext.isGuest() && IpAccountStore.hasIpAccount()) {
                    JMToolkit.instance().getLoginManager().setAutoReconnect(true);
                }

            }
            // The MeetingCall refresh runs only while the login manager reports a connection.
            if (JMToolkit.instance().getLoginManager() != null && JMToolkit.instance().getLoginManager().isConnected()) {
                MeetingCall.getInstance().refresh();
            }

        }

    }

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * Masks out the screen-layout size bits. Both LARGE and XLARGE compare at or above LARGE and
     * count as a pad.
     */
    public boolean isPad() {
        return (application.AppContext.application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Only a 200 RegStateChangeEvent sets this. logout and goOffline clear it, and other
     * registration codes leave it unchanged.
     */
    public boolean sipRegistered;

    public boolean isSipRegistered() {
        return sipRegistered;
    }


    /**
     * Posts a notification on the ipp_call channel that opens MuiPermissionActivity in a new task.
     * Because the id is fixed, a repeated call replaces the earlier notification.
     */
    public void showNoPermissionNotification() {
        String content = application.AppContext.application.getString(R.string.call_xiaomi_no_permission_accept_call);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application.AppContext.application, "ipp_call");
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(AppContext.getAppName());
        bigTextStyle.bigText(content);

        builder.setStyle(bigTextStyle);
        builder.setTicker(AppContext.getAppName());
        builder.setSmallIcon(R.mipmap.ic_yst_small);
        builder.setContentTitle(AppContext.getAppName());
        builder.setContentText(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(application.AppContext.application.getResources(), R.mipmap.ic_yst));
        builder.setAutoCancel(true);

        Intent inAppIntent = new Intent(application.AppContext.application, MuiPermissionActivity.class);
        inAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(application.AppContext.application, 0, inAppIntent, 0));
        builder.setPriority(4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setFullScreenIntent(PendingIntent.getActivity(application.AppContext.application, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT), true);

        }
        NotificationManager systemService = (NotificationManager) application.AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);

        systemService.notify(237, builder.build());

    }

    /**
     * Posts an ongoing notification on the calling_ipp_call channel that is not auto-cancelled and
     * opens CallingEmptyActivity. Its id is ipCallingRunningNotifyId, which
     * setServiceActive(false) cancels.
     */
    public void showCallingNotification() {
        String content = application.AppContext.application.getString(R.string.notf_in_calling_txt);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application.AppContext.application, "calling_ipp_call");
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(AppContext.getAppName());
        bigTextStyle.bigText(content);

        builder.setStyle(bigTextStyle);
        builder.setTicker(AppContext.getAppName());
        builder.setSmallIcon(R.mipmap.ic_yst_small);
        builder.setContentTitle(AppContext.getAppName());
        builder.setContentText(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(application.AppContext.application.getResources(), R.mipmap.ic_yst));
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        Intent inAppIntent = new Intent(application.AppContext.application, CallingEmptyActivity.class);
        inAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT updates an existing PendingIntent with the same request code instead
        // of creating a second one.
        PendingIntent andCancel = PendingIntent.getActivity(application.AppContext.application, 0, inAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(andCancel);
        builder.setPriority(4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setFullScreenIntent(PendingIntent.getActivity(application.AppContext.application, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT), true);

        }
        NotificationManager systemService = (NotificationManager) application.AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);

        systemService.notify(SipHelper.getInstance().ipCallingRunningNotifyId, builder.build());

    }


    /**
     * An inner class, so it can call reconnectIfNeeded and use the owning helper's countdown
     * fields and handler.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == null) {
                return;
            }

            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            // A missing connectivity service and a missing active network both count as
            // disconnected.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr != null ? connectMgr.getActiveNetworkInfo() : null;
            boolean connected = info != null && info.isConnected();

            Log.i("SipSdkHelper", "onNetStateChange connected:" + connected);
            // Each connected broadcast tries a reconnect once the VoIP SDK has a call manager.
            // Guests are excluded only from turning on auto-reconnect here.
            if (connected && JMVoIPToolkit.instance().getSipCallManager() != null) {
                reconnectIfNeeded();
                if (!AppContext.isGuest()) {
                    if (JMToolkit.instance().getLoginManager() != null) {
                        JMToolkit.instance().getLoginManager().setAutoReconnect(true);
                    }
                }
            }

            if (connected) {
                noNetworkTime = 0;
                // Cancels a countdown that is still pending, so a broadcast that arrives in time
                // never fires.
                networkHandler.removeCallbacksAndMessages(null);

            } else {
                // broadcast a timeout after 15s without network
                networkHandler.removeCallbacksAndMessages(null);
                networkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick adds 1000 ms, so the broadcast fires on the 15th tick and that
                        // chain stops. Every disconnect broadcast replaces any running chain, and
                        // the new chain continues the same counter.
                        noNetworkTime += 1000;
                        if (noNetworkTime >= 15 * 1000) {
                            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("no_net_time_out_action"));
                        } else {
                            networkHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);

            }

        }
    }

    /**
     * Only initSdk writes this field.
     */
    public long lastReconnectTime;

    /**
     * Runs on the main thread. LOGIN_SUCCESS clears the stored failure message and the offline
     * mark, registers meetings, gets SIP going and refreshes the ring type and MeetingCall. The
     * offline-mode and logout codes only log, a conflict goes offline, and every other code stores
     * a failure message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        AppLog.info("SipSdkHelper", "receive connection event:" + event.getCode());
        if (event.getCode() == JMErrorCode.LOGIN_SUCCESS) {
            SipCache.setXmppLoginFailedMsg("");   // clear result
            AppLog.info("SipSdkHelper", "login success");
            IpAccountStore.setOutLine(false);

            MeetingHelper.getInstance().register();

            if (SipCache.getSipConfig() == null) {
                AppLog.info("SipSdkHelper", "no cache login sip config");
                // With no cached config, SIP registration waits for SipConfigCallback.
                JMToolkit.instance().getCtiManager().getPrivacySipConfig(new SipConfigCallback(this));
            } else {
                // A cached config goes through reconnectIfNeeded. If sipRegistered is false and
                // the 5 s gate passes, that is a reconnect rather than a fresh register.
                reconnectIfNeeded();
                AppLog.info("SipSdkHelper", "already cache sip config");

            }
            RingSettingCache.syncRingTypeFromCallRule();

            MeetingCall.getInstance().refresh();

        } else if (event.getCode() == JMErrorCode.LOGIN_ERR_OFFLINE_MODE) {
            AppLog.info("SipSdkHelper", "outline login success");
        } else if (event.getCode() == JMErrorCode.LOGIN_LOGOUT_SUCCESS) {
            AppLog.info("SipSdkHelper", "outline logout");
        } else if (event.getCode() == JMErrorCode.NETWORK_ERR_CONFLICT) {
            AppLog.info("SipSdkHelper", "NETWORK_ERR_CONFLICT");
            goOffline();
        } else {
            AppLog.info("SipSdkHelper", "connect failure" + event.getCode() + "  " + event.getMessage());
            // The code is compared by its string form. NETWORK_ERR_AUTH stores a localized
            // message, and any other failure stores the SDK message with "!" appended.
            if (event.getCode().toString().equals("NETWORK_ERR_AUTH")) {
                SipCache.setXmppLoginFailedMsg(application.AppContext.application.getString(R.string.xmpp_auth_error));
            } else {
                SipCache.setXmppLoginFailedMsg(event.getMessage() + "!");
            }
        }

    }

    /**
     * While sdkInited is false, it sleeps 80 ms on the calling thread and calls itself again until
     * the flag is set.
     */
    public void doLogin(String account, String password) {
        AppLog.debug("SipSdkHelper", "exe login ");
        // 必须先调用  SDK 初始化
        if (sdkInited) {
            SipCache.resetCache();
            RingSettingCache.resetCache();
            // Registering attaches this object's @Subscribe methods to the SDK events. logout and
            // goOffline detach them.
            JMVoIPToolkit.instance().registerListener(this);
            JMToolkit.instance().registerListener(this);
            // A non-empty amoffice.server system property overrides the server for both endpoints
            // on port 8090. Otherwise AppContext.env chooses the release or test branch.
            String server = System.getProperty("amoffice.server", "");
            if (!server.isEmpty()) {
                JMToolkit.instance().getLoginManager().setServerAddress(server, 8090, server, 8090);
            } else if (AppContext.env == Evn.PRD.value()) {
                JMToolkit.instance().getLoginManager().setServerAddress("203.0.113.10", 9091, "203.0.113.10", 9091); // release
            } else {
                JMToolkit.instance().getLoginManager().setServerAddress("203.0.113.10", 9091, "203.0.113.10", 9091); // test
            }
            JMToolkit.instance().getLoginManager().login(account, password);
            // SIP registration starts right away only if a config is cached at this point.
            // Otherwise it follows LOGIN_SUCCESS.
            if (SipCache.getSipConfig() != null) {
                registerSip(SipCache.getSipConfig());
            }
            AppLog.error("SipSdkHelper", "exe login finish");
        } else {
            try {
                AppLog.debug("SipSdkHelper", " not inited...");
                Thread.sleep(80);
                doLogin(account, password);
            } catch (Exception exc) {
                exc.printStackTrace();
            }

        }
    }

    /**
     * Sets both SBC servers with their TLS ports and the SIP server, then registers the SIP
     * account. The result arrives later as a RegStateChangeEvent.
     */
    public final void registerSip(SipConfig sipConfig) {
        AppLog.debug("SipSdkHelper", "sip registering...");
        JMVoIPToolkit.instance().getSipCallManager().setServerInfo(sipConfig.getSbcServer1(), sipConfig.getSbcServer1TlsPort(), sipConfig.getSbcServer2(), sipConfig.getSbcServer2TlsPort(), sipConfig.getSipServer());
        JMVoIPToolkit.instance().getSipCallManager().register(sipConfig.getSipAccount(), sipConfig.getPassword());
    }


    /**
     * Events are ignored entirely when no account is stored or the account is marked offline, so a
     * late 200 after goOffline does not set sipRegistered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegStateChangeEvent event) {
        if (IpAccountStore.hasIpAccount() && !IpAccountStore.isOutLine()) {
            if (200 == event.getCode()) {// success
                sipRegistered = true;
            }
            AppLog.debug("SipSdkHelper", "sip reg status:" + event.getCode());
        }
    }


    /**
     * Works like doLogin but does nothing while the account is marked offline.
     */
    public void login(String account, String password) {
        if (IpAccountStore.isOutLine()) {
            AppLog.debug("SipSdkHelper", "login  outline");
        } else {
            AppLog.debug("SipSdkHelper", "login  nor" + IpAccountStore.isOutLine());
            this.doLogin(account, password);
        }
    }


    /**
     * if meeting busy return, and cannot receive incoming call
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.IncomingCallEvent event) {
        AppLog.debug("SipSdkHelper", "IncomingCallEvent");
        // The checks run in order, and the first one that matches drops the call without showing
        // any screen.
        if (MeetingHelper.getInstance().isInMeeting()) {
            AppLog.error("SipSdkHelper", "meeting busy ");
            return;
        }

        // Calls flagged as meeting calls never open the call-in screen here.
        if (event.isMeetingCall()) {
            return;
        }

        // already in a call or offline: cannot receive call
        if (getInstance().isServiceRunning() || IpAccountStore.isOutLine()) {
            return;
        }

        if (!IpAccountStore.hasIpAccount()) {
            return;
        }

        // A call that BroadcastReceiverMgr reports as active also blocks the call-in screen.
        if (BroadcastReceiverMgr.isCallActive()) {
            return;
        }

        AppLog.debug("SipSdkHelper", "IncomingCallEvent:" + event.getCallNumber());
        // The call-in screen opens first. One second later, on the main looper this handler binds
        // to, a guest on a XiaoMi device gets the permission notification when
        // AppContext.isSameAccount returns false for CallInActivity's class name.
        CallInActivity.startCallIn(AppContext.application, event.getCallNumber());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppContext.isGuest()) {
                    if (PhoneDeviceHelper.DeviceBrand.XiaoMi == PhoneDeviceHelper.getDeviceBrand()) {
                        if (!AppContext.isSameAccount(CallInActivity.class.getName())) {

                            showNoPermissionNotification();
                        }
                    }
                }
            }
        }, 1000);

    }


    /**
     * Returns false when no account is stored. Otherwise it is an exact, case-sensitive match with
     * the stored account.
     */
    public boolean isSameAccount(String account) {
        String currentAccount = IpAccountStore.getIpAccount();
        return !TextUtils.isEmpty(currentAccount) && currentAccount.equals(account);
    }

    /**
     * The shared id that showCallingNotification posts with and setServiceActive(false) cancels.
     */
    final int ipCallingRunningNotifyId = 239;

    /**
     * Returns this so calls can be chained. true builds the sensor and wake lock once, replaces
     * notification 238 with the calling notification and starts IpCallService. false releases the
     * wake lock if held, clears those fields, cancels the calling notification and stops the
     * service.
     */
    public SipHelper setServiceActive(boolean active) {
        this.serviceRunning = active;
        NotificationManager systemService = (NotificationManager) application.AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);

        if (!active) {
            // Uses the fields that an earlier setServiceActive(true) created.
            sensorManager.unregisterListener(sensorListener);
            if (wakeLock.isHeld() == true) {
                wakeLock.release();
            }
            sensorManager = null;
            proximitySensor = null;
            powerManager = null;
            wakeLock = null;
            sensorListener = null;
            systemService.cancel(ipCallingRunningNotifyId);
            Intent intent = new Intent(application.AppContext.application, IpCallService.class);
            application.AppContext.application.stopService(intent);
        } else {
            // proximity sensor and wake lock for the call screen
            if (sensorManager == null) {
                sensorManager = (SensorManager) application.AppContext.application.getSystemService(Context.SENSOR_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                powerManager = (PowerManager) application.AppContext.application.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "SipSdkHelper");
                sensorListener = new ProximityListener(this);
                sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            systemService.cancel(238);
            showCallingNotification();
            Intent intent = new Intent(application.AppContext.application, IpCallService.class);
            // From Android O on, starting the service from the background requires
            // startForegroundService, after which the service must call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                application.AppContext.application.startForegroundService(intent);
            } else {
                application.AppContext.application.startService(intent);
            }

        }
        return this;
    }

}

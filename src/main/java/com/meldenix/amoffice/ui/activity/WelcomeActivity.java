/*
 * Startup screen that prepares the app and picks the next screen. On a fresh launch onCreate
 * checks permissions and the data directory, then enterMain resets stored state, builds the views
 * and either shows today's cached splash image with a skip countdown or, after 100 ms, asks the
 * presenter to route. The presenter, given this activity as its view, is answered through the
 * goTo* methods, most of which go through launchWithGuide so the guide appears once. When brought
 * to front from history, setup is skipped and the activity shows the splash or finishes at once.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.ui.service.MigrateService;
import com.meldenix.amoffice.ui.service.UploadCrashService;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.splash.SplashDataBean;
import com.meldenix.amofficebase.model.bean.splash.SplashResponseBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DisplayUtils;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

import app.aop.AppEventLogAspect;

import avatar.MoApi;

import callback.GestureContract;

import app.presenter.WelcomePresenterImpl;

import app.util2.LogInfo;
import app.util2.KilledAppReminder;
import app.util2.AppLogUtils;
import app.util2.SessionHelper;
import app.util2.HailStateHelper;

import app.data.ApplicationData;

import userdata.UserDataDatabase;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity implements GestureContract.View2, LogInfo {

    public static final Logger logger = Logger.getLogger(WelcomeActivity.class);
    /**
     * Built with this activity as its view; routing, deep links and cache work are delegated to
     * it.
     */
    private GestureContract.Presenter presenter = new WelcomePresenterImpl(this);

    /**
     * True only when the intent carried FLAG_ACTIVITY_BROUGHT_TO_FRONT; the countdown's end and
     * the skip button then just finish instead of routing onward.
     */
    private boolean fromHistory;
    private TextView versionText;
    private ImageView splashImage;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.logIntentExtras(getIntent());
        SDKApi.inst().appStartUp(this);
        checkThirdShare();
        // A zero flag bit means a fresh launch needing permissions and setup; otherwise the task
        // is being reopened and only the splash is considered.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            // Huawei devices connect to HMS first; the result code is only logged.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                HMSAgent.connect(this, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        Log.d("HMS", "HMS connect end:" + rst);
                    }
                });
            }
            // The && keeps checkDataDirectory from running while permissions are missing. If
            // either check fails, onRequestPermissionsResult is the only other caller of
            // enterMain.
            if (PermissionHelper.getInstance().requestBasicPermissions(this) && PermissionHelper.getInstance().checkDataDirectory(this)) {
                WelcomeActivity.this.enterMain();
            }
        } else {
            fromHistory = true;
            presenter.handleIntent(getIntent());
            // With no splash started there is nothing to show on a reopened task, so the activity
            // closes at once.
            if (!showSplashAd()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 collects each denied permission by index, as permissions and grantResults are
        // parallel arrays. With none denied the data directory is checked before enterMain;
        // otherwise an exit dialog lists the denied ones. Example: results GRANTED, DENIED put
        // only permissions[1] into the dialog. A null or empty result array does nothing.
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0) {
                List<String> permissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.size() <= 0) {
                    boolean result = PermissionHelper.getInstance().checkDataDirectory(this);
                    if (result) {
                        WelcomeActivity.this.enterMain();
                    }
                } else {
                    String[] rstPermissions = permissionList.toArray(new String[permissionList.size()]);
                    PermissionHelper.getInstance().showExitDialog(WelcomeActivity.this, rstPermissions);
                }
            }
        } else if (requestCode == 2) {
            // Request 2 goes on to enterMain without looking at the results.
            WelcomeActivity.this.enterMain();
        }
    }

    private void enterMain() {
        // A deep link the presenter handles ends startup here: no views, no state reset, no
        // routing.
        if (!presenter.handleDeepLink(getIntent())) {
            KilledAppReminder.stopKeepAlive(getApplicationContext());
            presenter.upgradeEncryption();
            // Must come before showSplashAd and the delayed routing, which use the view fields it
            // sets.
            initViews();
            resetAppState();
            // The start time is taken once and removed, so only this launch's AppLaunch event
            // carries it.
            String startTime = (String) MainApplication.getInstance().getSharedData().get("mdStartTime");
            MainApplication.getInstance().getSharedData().remove("mdStartTime");
            AppLogUtils.getInstance().logEventIfValid(this, "AppLaunch", startTime, null);
            // When no splash was started, routing is posted 100 ms later on versionText; otherwise
            // the splash callbacks route.
            if (!showSplashAd()) {
                versionText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.routeNextScreen();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating the layout rebinds versionText, splashImage and skipButton to new views.
        initViews();
    }

    private void initViews() {
        // Display settings go to both the activity and the application context before inflation.
        DisplayUtils.applyDisplayConfig(this);
        DisplayUtils.applyDisplayConfig(getApplicationContext());
        setContentView(R.layout.act_welcome);
        // current version
        versionText = (TextView) findViewById(R.id.app_version);
        versionText.setText(getResources().getString(com.meldenix.amoffice.R.string.app_name) + " " + DeviceUtils.getAppVersionName(this));
        splashImage = (ImageView) findViewById(R.id.img_splash_ad);
        skipButton = (Button) findViewById(R.id.btn_splash_ad);
    }

    /**
     * Ticks once per second, showing 3, 2, 1 and 0 on the skip button; the fourth run, about 3
     * seconds after the first, ends the splash. remaining belongs to this one instance and is only
     * decremented, so a later post continues from its current value.
     */
    private Runnable countdownRunnable = new Runnable() {
        private int remaining = 3;

        @Override
        public void run() {
            skipButton.setText(getString(R.string.skip_remaining, remaining));
            // At zero the skip button is disabled, then a reopened task finishes and a fresh
            // launch routes onward.
            if (remaining == 0) {
                skipButton.setOnClickListener(null);
                if (fromHistory) {
                    finish();
                } else {
                    presenter.routeNextScreen();
                }
            } else {
                remaining--;
                skipButton.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Returns true only when the cached image exists and its load has begun, so the splash
     * callbacks own routing; false tells the caller to route or finish. Nothing is shown without a
     * current user, a splash config, today's entry with a picture URL, or with the per-user switch
     * off.
     */
    private boolean showSplashAd() {
        boolean nextRouted = false;
        CacheDataBean.UserDataBean currentDataBean = SessionHelper.getCurrentUser();
        if (null == currentDataBean) return nextRouted;
        // Fetches the config and pictures that the next starts show.
        new MoApi().downloadSplashScreen();
        SplashResponseBean splashBean = ApplicationData.getInstance().getSplashConfig(this);
        if (null == splashBean) {
            return nextRouted;
        }
        final SplashDataBean splash = splashBean.getTodayConfig(this);
        // The switch is stored per user by appending the YstID to the key and defaults to on.
        if (!(Boolean) SharedPrefUtils.getSharedPreference(this, "SP_KEY_IS_SPLASH_PUSH_OPEN" + currentDataBean.getYstID(), true) || null == splash || TextUtils.isEmpty(splash.getPicUrl())) {
            return nextRouted;
        }
        // The URL hash names the cached file and, joined with the day, forms the daily record.
        final String md5 = Sm3Utils.hashString(splash.getPicUrl());
        String recordHistory = (String) SharedPrefUtils.getSharedPreference(this, "SP_KEY_SPLASH_DAILY_RECORD_HISTORY", "");
        String record = DateUtil.formatServerTime(this, "yyyyMMdd", true) + ":" + md5;
        int displayTimes = (Integer) SharedPrefUtils.getSharedPreference(this, "SP_KEY_SPLASH_DAILY_DISPLAY_TIMES", 0);
        // At most one showing per image per day: the same day and hash with a count of 1 or more
        // returns false, while a new day or new image restarts the count at 0. Example: shown once
        // today, a second launch today is refused; tomorrow's first launch stores the new record
        // with count 1.
        if (TextUtils.equals(recordHistory, record)) {
            if (displayTimes >= 1) return nextRouted;
        } else {
            displayTimes = 0;
        }
        // The image is looked up, by URL hash plus ".0", in this folder, where
        // downloadSplashScreen caches it.
        File f = new File(MainApplication.getInstance().getFilesDir() + java.io.File.separator + "9998" + java.io.File.separator);
        final File img = new File(f, md5 + ".0");
        // A missing file returns false without touching the daily record.
        if (img.exists()) {
            // A reopened task never ran enterMain, so the layout and view fields are set up here.
            if (fromHistory) {
                initViews();
            }
            // The showing is counted once the file exists, before Glide reports whether it loaded.
            SharedPrefUtils.putSharedPreference(this, "SP_KEY_SPLASH_DAILY_RECORD_HISTORY", record);
            SharedPrefUtils.putSharedPreference(this, "SP_KEY_SPLASH_DAILY_DISPLAY_TIMES", displayTimes + 1);
            // Tapping the image stops the countdown, stores the redirect URL as this activity's
            // intent data and routes, even on a reopened task.
            if (!TextUtils.isEmpty(splash.getRedirectUrl())) {
                splashImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        skipButton.setOnClickListener(null);
                        splashImage.setOnClickListener(null);
                        skipButton.removeCallbacks(countdownRunnable);
                        getIntent().setData(Uri.parse(splash.getRedirectUrl()));
                        finish();
                        presenter.routeNextScreen();
                        WelcomeActivity.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                    }
                });
            }
            skipButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    skipSplash();
                }
            });
            // A failed preload routes onward at once; success draws the image into splashImage,
            // reveals the splash container and starts the countdown.
            Glide.with(this).load(img).listener(new RequestListener() {
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    presenter.routeNextScreen();
                    return false;
                }

                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Glide.with(WelcomeActivity.this).load(img).dontAnimate().into(splashImage);
                    findViewById(R.id.container_splash_ad).setVisibility(View.VISIBLE);
                    skipButton.post(countdownRunnable);
                    return true;
                }
            }).preload();
            // Set before the load result is known, since either outcome routes or starts the
            // countdown itself.
            nextRouted = true;
        }
        return nextRouted;
    }

    /**
     * Runs the skip through AppEventLogAspect's aroundEventCall with this method's AppEventLog
     * annotation and a proceeding join point linked to a closure holding this activity and the
     * join point. Any throwable is rethrown unchecked via sneakyThrow.
     */
    @AppEventLog("SkipAD ")
    private void skipSplash() {
        try {
            JoinPoint joinPoint = Factory.makeJP(skipSplashJoinPoint, this, this);
            AppEventLogAspect eventLogAspect = AppEventLogAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new WelcomeActivityClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = skipSplashAnnotation;
            if (annotation == null) {
                // Looked up by reflection on the first call and kept in the static field;
                // getDeclaredMethod reaches the private method.
                annotation = WelcomeActivity.class.getDeclaredMethod("skipSplash").getAnnotation(AppEventLog.class);
                skipSplashAnnotation = annotation;
            }
            eventLogAspect.aroundEventCall(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void resetAppState() {
        // Preferences are cleared only when the database reports the migration succeeded; the
        // run-state keys below are removed either way.
        if (UserDataDatabase.getInstance(getApplicationContext()).migrateAll(SharedPrefUtils.getAllSharedPreferences(this))) {
            SharedPrefUtils.clearSharedPreferences(this);
        }
        SharedPrefUtils.removeSharedPreference(this, "isAppRunningBackground");
        SharedPrefUtils.removeSharedPreference(this, "startTime");
        SharedPrefUtils.removeSharedPreference(this, "isLocked");
        SharedPrefUtils.removeSharedPreference(this, "isBackground");
        SharedPrefUtils.removeSharedPreference(this, "mCurrentIndex");
        presenter.initDeviceCache();
        presenter.clearConfigCache();
        presenter.checkSdcardFile();
        presenter.clearPasswords();
        AppUtils.startServiceCompat(this, new Intent(this, MigrateService.class));

        DisplayUtils.getInstance().init();
    }

    @Override
    public void onBackPressed() {
        // skipButton is null when initViews never ran; stopping the countdown keeps it from
        // routing after leaving.
        if (skipButton != null) {
            skipButton.removeCallbacks(countdownRunnable);
        }
        finish();
    }

    private void launchWithGuide(Intent intent) {
        // When the stored guide version is not 1 (default -1), 1 is stored and the guide opens
        // with the target intent in the extra named intent, so it appears once. The activity then
        // finishes unless a caller already finished it.
        int version = (Integer) SharedPrefUtils.getSharedPreference(this, "guidAppVersion", -1);
        if (1 != version) {
            SharedPrefUtils.putSharedPreference(this, "guidAppVersion", 1);
            Intent next = new Intent(this, AppGuidActivity.class);
            next.putExtra("intent", intent);
            startActivity(next);
        } else {
            startActivity(intent);
        }
        if (!isFinishing()) finish();
    }

    @Override
    public void uploadCrashLog(String path) {
        Intent i = new Intent(this, UploadCrashService.class);
        i.putExtra("file_path", path);
        CacheDataBean.UserDataBean bean = SessionHelper.getCurrentUser();
        // Session fields are added only when a current user exists; the file path is always sent.
        if (null != bean) {
            i.putExtra("ystid", bean.getYstID());
            i.putExtra("sessionid", bean.getSessionID());
            i.putExtra("sessionidsm", bean.getSessionIDSM());
        }
        AppUtils.startServiceCompat(this, i);
    }

    @Override
    public void goToChangeUser() {
        Intent intent = new Intent(this, ChangeCurrentUser.class);
        intent.putExtra("fromView", getLogViewId());
        SessionHelper.forwardNotificationIntent(this, getIntent(), intent);
        launchWithGuide(intent);
    }


    @Override
    public void goToHome() {
        final Intent intent;
        // isOptionDisabled true picks ContainerActivity, false the simplified container.
        if (HailStateHelper.isOptionDisabled(this)) {
            intent = new Intent(this, ContainerActivity.class);
        } else {
            intent = new Intent(this, SimplifiedContainerActivity.class);
        }
        SessionHelper.forwardNotificationIntent(this, getIntent(), intent);
        launchWithGuide(intent);
    }

    @Override
    public void goToGestureLock() {
        Intent intent = new Intent(this, LockActivity.class);
        intent.putExtra("fromView", getLogViewId());
        SessionHelper.forwardNotificationIntent(this, getIntent(), intent);
        launchWithGuide(intent);
    }

    @Override
    public void goToLockSetup() {
        Intent intent = new Intent(this, LockSetupActivity.class);
        intent.putExtra("fromView", getLogViewId());
        SessionHelper.forwardNotificationIntent(this, getIntent(), intent);
        launchWithGuide(intent);
    }

    @Override
    public void goToQrRebind() {
        // Unlike the other routes, this skips the guide and notification forwarding and opens the
        // QR scanner in rebind mode after a toast.
        ToastUtil.showLongToast(this, getString(R.string.user_data_destroyed));
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("qr_title", getString(R.string.qr_bind));
        intent.putExtra("qr_hint", getString(R.string.qr_bind_hint));
        intent.putExtra("reBindUser", true);
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
        finish();
    }

    private void checkThirdShare() {
        // The toast appears only for a third-party share when the option is not disabled.
        if (getIntent().getBooleanExtra("isThirdShare", false)) {
            if (!HailStateHelper.isOptionDisabled(this)) {
                ToastUtil.showToast(this, getString(R.string.not_support_third_share));
            }
        }
    }

    @Override
    public String getLogViewId() {
        return "Welcome";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * Ends the splash: both click listeners and the pending countdown are cleared first so no
     * later tick or tap can route again, then the activity finishes and routes only on a fresh
     * launch.
     */
    static final void performSkip(WelcomeActivity _self, JoinPoint skipSplashjp) {
        _self.skipButton.setOnClickListener(null);
        _self.splashImage.setOnClickListener(null);
        _self.skipButton.removeCallbacks(_self.countdownRunnable);
        _self.finish();
        if (!_self.fromHistory) {
            _self.presenter.routeNextScreen();
        }
        _self.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * Cached AppEventLog annotation of skipSplash, filled on its first call.
     */
    private static Annotation skipSplashAnnotation;

    private static JoinPoint.StaticPart skipSplashJoinPoint;

    /**
     * AspectJ
     */
    private static void initPointcuts() {
        // Builds the static join point that skipSplash passes to Factory.makeJP.
        Factory factory = new Factory("WelcomeActivity.java", WelcomeActivity.class);
        skipSplashJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "skipSplash", "com.meldenix.amoffice.ui.activity.WelcomeActivity", "", "", "", "void"), 304);
    }

    // Rethrows any throwable from the advice without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once at class load, so skipSplashJoinPoint is set before any skipSplash call.
        initPointcuts();
    }
}

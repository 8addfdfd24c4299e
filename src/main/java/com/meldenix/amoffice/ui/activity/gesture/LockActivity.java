/*
 * Runs the app's lock screen: it unlocks the current user by fingerprint, gesture pattern or
 * numeric code, and then routes the user to where the request came from. Each resume offers
 * fingerprint first if it is available and switched on; cancelling it or a final error falls back
 * to the pattern or number pad. Gesture and numeric checks share one wrong-attempt counter, kept
 * per user in shared preferences, which locks input after five misses until the presenter reports
 * the lock as timed out. A success resets the counter and either finishes with a result for an SDK
 * or business-system caller or opens the main container. Each action tagged @AppEventLog passes
 * through AppEventLogAspect's around advice before its *_proceed body runs.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amoffice.ui.service.GestureLoginService;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.LoadingDialog;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.data.ApplicationData;
import app.gesture.GestureLoginPresenter;
import app.security.PatternContract;
import app.util2.FingerprintUtils;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import avatar.AvatarLoader;
import dialog.FingerprintDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用锁屏：显示手势密码锁屏和数字密码锁屏
 */
public class LockActivity extends BaseActivity
        implements NumPwdLockView.OnNumPwdFinishListener, LockPatternView.OnPatternListener, PatternContract.PatternListener, LogInfo {
    private TextView login_user_info;
    private TextView lock_show_text_tx;
    private LockPatternView lockPatternView;
    private NumPwdLockView numPwdLockView;
    private TextView left_forget_gesture_text_tx;
    private TextView right_switch_user_text_tx;
    /**
     * Per-user stealth flag read in initControls and passed to the pattern view; this class does
     * not interpret it further.
     */
    private boolean mInStealthMode;
    /**
     * 0 means the gesture pattern is the active input and 1 means the number pad; showLockPattern
     * sets 1 when the user has a numeric password, and updateLockHint uses it to pick the matching
     * lock text.
     */
    private int check_mode = 0;   // mode是手势或者数字的
    /**
     * Wrong attempts shared by gesture and numeric input, capped at 5; loaded in onStart and saved
     * under the user's ID plus "_inputPwdErrorTimes" on each change.
     */
    private int inputPwdErrorTimes = 0;
    /**
     * Wall-clock millis of the attempt that reached five misses; 0 after a reset. The lockout
     * check and the countdown text are both measured from it.
     */
    private long mostErrorTime = 0;
    /**
     * Stored pattern parsed from the user's gesture password; stays null when that password is
     * empty, and then pattern.equals(null) is false, so every drawn gesture counts as wrong.
     */
    private List<LockPatternView.Cell> lockPattern;
    private CacheDataBean.UserDataBean currentUser;
    /**
     * This flag and the three below come from intent extras in initControls; they decide whether
     * cancel and back are allowed, and where doGestureLogin sends the user after unlocking.
     */
    private boolean checkGesturePwdFromJSAPI = false;// SDK调用手势验证判断
    private boolean lockScreenFromJSAPI = false;// SDK调用锁屏判断
    private boolean loginFromBusinessSys = false;// 业务系统从后台切回前台时手势验证判断
    private boolean timeoutFromBusinessSys = false;// 业务系统倒计时结束时手势验证判断
    private LoadingDialog mLoadProgress = null;
    private static final String TAG = "LockActivity";
    /**
     * Supplies the user, the pattern parsing, the lockout timeout, logout and the login-time
     * record; built in the constructor with this activity as its listener.
     */
    private PatternContract.PatternPresenter lockActivityPresenter;
    /**
     * Raw value of the "app_wen_to_foreground" extra; doGestureLoginOK only finishes early when it
     * equals that same string.
     */
    private String app_went_to_foreground;
    private ImageView customer_head_portriait_lock_set;
    private TextView cancle;
    /**
     * Fingerprint prompt from the latest showFingerPrintDialog call; null until the first prompt.
     * onResume and onStop check whether it is showing.
     */
    private FingerprintDialog dialog;
    private ImageView iv_fingerprint;
    /**
     * Replaced on every prompt, because a signal stays cancelled once cancel() has been called on
     * it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set just before a deliberate cancel so that onAuthenticationError can tell it apart from a
     * real failure and skip the failure toast.
     */
    private boolean cancelFingerPrint;
    /**
     * Time of the previous back press, used by onBackPressed for the two-second double-press exit.
     */
    private long firstTime;
    /**
     * fromView, webAppId and schema are only copied into the log map built by getLogExtInfo.
     */
    private String fromView;
    private String webAppId;
    private String schema;
    private LinearLayout rl_tips;

    public LockActivity() {
        // The presenter exists before doOnCreate runs, so it can supply the user there.
        lockActivityPresenter = new GestureLoginPresenter(this);
    }

    @Override
    protected void doOnCreate() {
        // currentUser must be set before initControls, which builds preference keys from its ID
        // and reads its passwords.
        currentUser = lockActivityPresenter.getUser();
        initControls();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The user locale is applied to both the activity and the application context before the
        // layout is rebuilt, so the reloaded strings use the user's language. initControls then
        // re-reads the extras and re-binds every view and listener.
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(this.getApplicationContext());
        initControls();
    }

    private void initControls() {
        // Phones are kept in portrait; tablets may rotate, and updateLockHint has landscape
        // strings for them.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_lock);
        lockPatternView = (LockPatternView) findViewById(R.id.show_lock_pattern);
        lockPatternView.setOnPatternListener(this);
        // Keys are per user ("mInStealthMode" + ID), so on a shared device each account keeps its
        // own setting.
        mInStealthMode = (Boolean) SharedPrefUtils.getSharedPreference(this, "mInStealthMode" + currentUser.getYstID(), false);
        lockPatternView.setInStealthMode(mInStealthMode);

        numPwdLockView = (NumPwdLockView) findViewById(R.id.num_pwd_lock_view);
        numPwdLockView.setOnNumPwdListener(this);

        initCurrentUserInfo();  // 显示当前锁屏用户
        // Read here and compared in doGestureLoginOK to decide between finishing and opening the
        // container.
        app_went_to_foreground = getIntent().getStringExtra("app_wen_to_foreground");

        lock_show_text_tx = (TextView) findViewById(R.id.lock_show_text_tx);
        checkGesturePwdFromJSAPI = getIntent().getBooleanExtra("checkGesturePwdFromJSAPI", false);
        lockScreenFromJSAPI = getIntent().getBooleanExtra("lockScreenFromJSAPI", false);
        loginFromBusinessSys = getIntent().getBooleanExtra("loginFromBusinessSys", false);
        timeoutFromBusinessSys = getIntent().getBooleanExtra("timeOutFromBusinessSys", false);
        fromView = getIntent().getStringExtra("fromView");
        webAppId = getIntent().getStringExtra("webAppId");
        schema = getIntent().getStringExtra("schema");

        left_forget_gesture_text_tx = (TextView) findViewById(R.id.left_forget_gesture_text_tx);
        right_switch_user_text_tx = (TextView) findViewById(R.id.right_switch_user_text_tx);
        iv_fingerprint = findViewById(R.id.iv_fingerprint);
        rl_tips = findViewById(R.id.rl_tips);
        cancle = findViewById(R.id.cancle);
        // Cancel is offered only to callers that can take back an unfinished check; a plain app
        // lock shows no cancel button, and back there uses the double-press exit instead.
        if (checkGesturePwdFromJSAPI || loginFromBusinessSys || timeoutFromBusinessSys) {
            cancle.setVisibility(View.VISIBLE);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCheck();
                }
            });
        } else {
            cancle.setVisibility(View.GONE);
        }
        left_forget_gesture_text_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });
        right_switch_user_text_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUser();
            }
        });
        iv_fingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFingerPrint();
            }
        });
    }

    @AppEventLog("CancelPwdCheck")
    private void cancelCheck() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelCheck, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.CancelCheckClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("cancelCheck").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point called by the closure; it only forwards to the real body on the given
     * instance.
     */
    static final void cancelCheck_aroundBody0(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelCheck_proceed();
    }

    private void cancelCheck_proceed() {
        // A business system whose session timed out cannot just be dismissed: the user is asked
        // whether to close it. The other cancellable cases simply finish this screen.
        if (timeoutFromBusinessSys) {
            showKillSysDialog();
        } else {
            finish();
        }
    }

    /**
     * Static description of cancelCheck's signature (name, declaring class, no parameters, void
     * return), used to build the join point on each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelCheck = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "cancelCheck", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("SwitchUser")
    private void switchUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchUser, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.SwitchUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("switchUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void switchUser_aroundBody2(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.switchUser_proceed();
    }

    /**
     * Logs out through the presenter first, then opens the user switcher and forwards any
     * notification intent, so the notification's target survives the switch. The new screen is
     * started before ActivityStack.finishAll clears the open activities.
     */
    private void switchUser_proceed() {
        // 切换当前登录用户
        lockActivityPresenter.logout();
        Intent intent = new Intent(this, ChangeCurrentUser.class);
        intent.putExtra("from_other_baseactivity", true);   //  from_other_baseactivity标记表明是从别的BaseActivity切换用户的
        intent.putExtra("fromView", getLogViewId());
        SessionHelper.forwardNotificationIntent(LockActivity.this, getIntent(), intent);
        startActivity(intent);
        ActivityStack.finishAll();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchUser = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "switchUser", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 显示当前用户信息：姓名、工号、手势密码、头像
     */
    private void initCurrentUserInfo() {

        login_user_info = (TextView) findViewById(R.id.login_user_info);    // 当前用户姓名、工号
        customer_head_portriait_lock_set = (ImageView) findViewById(R.id.customer_head_portriait_lock_show);    // 当前用户头像
        if (currentUser != null) {
            // The label shows name and SAP ID separated by a slash, for example "Li/1001".
            login_user_info.setText(currentUser.getName() + "/" + currentUser.getSapID());

            // 把字符串手势密码转换成List
            if (!TextUtils.isEmpty(currentUser.getGesturePwd())) {
                lockPattern = lockActivityPresenter.toPatternList(currentUser.getGesturePwd());
            }
            // 显示头像
            AvatarLoader.showAvatarWithHash(customer_head_portriait_lock_set, lockActivityPresenter.getUser().getYstID(), lockActivityPresenter.getUser().getSmallPhotoHash());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the fingerprint dialog reappears each time the screen
        // returns to the foreground, unless it is still showing.
        if (dialog == null || !dialog.isShowing()) {
            startFingerPrint();
        }
    }

    @Override
    protected void onStop() {
        // If a prompt is showing, the cancel flag is set before the signal is cancelled so the
        // resulting error callback skips the failure toast. The signal is never null here, because
        // showFingerPrintDialog creates it before the dialog.
        super.onStop();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                cancelFingerPrint = true;
                cancellationSignal.cancel();
            }
        }
    }

    @AppEventLog("UseFingerCheck")
    private boolean startFingerPrint() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_startFingerPrint, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.gesture.StartFingerPrintClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("startFingerPrint").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean startFingerPrint_aroundBody4(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.startFingerPrint_proceed();
    }

    /**
     * Returns true after showing the fingerprint prompt and hiding the manual inputs; returns
     * false after showing the pattern or number pad with the fingerprint icon hidden.
     */
    private boolean startFingerPrint_proceed() {
        // 切换用户逻辑
        if (lockActivityPresenter.hasMultipleUsers()) {
            // When more than one user is known, the fingerprint switch is forced off for this
            // user, so the fallback branch below is taken.
            SharedPrefUtils.putSharedPreference(this, "mFingerprintSwitch" + currentUser.getYstID(), false);
        }

        // 指纹开关Switch
        boolean fingerPrintSwitch = (boolean) SharedPrefUtils.getSharedPreference(this,
                "mFingerprintSwitch" + currentUser.getYstID(), true);
        // 判断是否已开启手机系统的指纹密码
        if (FingerprintUtils.isFingerprintAvailable(this) && fingerPrintSwitch) {
            iv_fingerprint.setVisibility(View.VISIBLE);
            hideLockPattern();
            showFingerPrintDialog();
            return true;
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout; the icon also
            // cannot be tapped while hidden.
            iv_fingerprint.setVisibility(View.INVISIBLE);
            showLockPattern();
            return false;
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_startFingerPrint = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "startFingerPrint", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Hides every manual input and its hint while the fingerprint prompt is up.
     */
    private void hideLockPattern() {
        rl_tips.setVisibility(View.INVISIBLE);
        lock_show_text_tx.setVisibility(View.INVISIBLE);
        lockPatternView.setVisibility(View.INVISIBLE);
        numPwdLockView.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-empty numeric password takes precedence: its pad is shown and the pattern view is
     * removed. Otherwise the pattern view is shown. Either way the hint is reset to its normal
     * colour and unlock text.
     */
    private void showLockPattern() {
        rl_tips.setVisibility(View.VISIBLE);
        lock_show_text_tx.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(currentUser.getNumPwd())) {
            lockPatternView.setVisibility(View.VISIBLE);
            numPwdLockView.setVisibility(View.GONE);
            lock_show_text_tx.setTextColor(getResources().getColor(R.color.choose_text_color));
            lock_show_text_tx.setText(R.string.gs_act_unlock);
        } else {
            lockPatternView.setVisibility(View.GONE);
            numPwdLockView.setVisibility(View.VISIBLE);
            check_mode = 1;
            lock_show_text_tx.setTextColor(getResources().getColor(R.color.choose_text_color));
            lock_show_text_tx.setText(R.string.num_act_unlock);
        }
    }

    /**
     * Reached from the prompt's cancel listener; logged through the aspect like the other
     * annotated actions.
     */
    @AppEventLog("CancelFingerCheck")
    private void cancelFingerprint() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelFingerprint, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.CancelFingerprintClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("cancelFingerprint").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelFingerprint_aroundBody6(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelFingerprint_proceed();
    }

    /**
     * The flag is set before the cancel so the error callback triggered by cancelling shows no
     * toast; the manual input is then offered at once.
     */
    private void cancelFingerprint_proceed() {
        cancelFingerPrint = true;
        cancellationSignal.cancel();
        showLockPattern();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelFingerprint = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "cancelFingerprint", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    private void showFingerPrintDialog() {
        // A fresh signal and a cleared flag are needed for every prompt; a signal already
        // cancelled would stop the new authentication immediately.
        cancellationSignal = new CancellationSignal();
        cancelFingerPrint = false;

        dialog = new FingerprintDialog(this, "");
        dialog.setListener(new FingerprintDialog.CancelListener() {
            @Override
            public void onCancel() {
                cancelFingerprint();
            }
        });

        // Authentication starts before the dialog is shown; each callback below either finishes
        // the unlock or falls back to manual input.
        FingerprintUtils.authenticateFingerprint(this, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                if (!cancelFingerPrint) {
                    ToastUtil.showToast(LockActivity.this, getString(R.string.gs_act_fingerprint_fail_more));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                showLockPattern();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                if (!TextUtils.isEmpty(helpString)) {
                    ToastUtil.showToast(LockActivity.this, helpMsgId + ":" + helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                onFingerPrintSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                onFingerPrintFailed();
            }
        }, cancellationSignal);
        dialog.show();
    }

    /**
     * 手势密码界面的指纹登录成功
     */
    @AppEventLog("CheckPwd")
    private Map<String, String> onFingerPrintSuccess() {
        // Fingerprint success, logged through the aspect; the map returned by the body becomes the
        // event's extra info.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onFingerPrintSuccess, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.OnFingerPrintSuccessClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("onFingerPrintSuccess").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> onFingerPrintSuccess_aroundBody8(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onFingerPrintSuccess_proceed();
    }

    /**
     * Closes the prompt, clears the shared wrong-attempt counter, turns off the push and debug
     * flags, and runs the same routing as a correct gesture or code. It returns {pwdType=finger,
     * success=Y} for the log.
     */
    private Map<String, String> onFingerPrintSuccess_proceed() {
        dialog.dismiss();
        // 重置错误信息
        resetGesturePwd();
        ApplicationData.getInstance().setPushEnabled(false);
        ApplicationData.getInstance().setDebugEnabled(false);
        doGestureLogin();
        Map<String, String> ext = new HashMap<>();
        ext.put("pwdType", "finger");
        ext.put("success", "Y");
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onFingerPrintSuccess = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "onFingerPrintSuccess", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("CheckPwd")
    private Map<String, String> onFingerPrintFailed() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onFingerPrintFailed, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.FingerPrintFailedClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("onFingerPrintFailed").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> onFingerPrintFailed_aroundBody10(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onFingerPrintFailed_proceed();
    }

    /**
     * Only shows a toast and returns {pwdType=finger, success=N}; fingerprint misses never change
     * inputPwdErrorTimes.
     */
    private Map<String, String> onFingerPrintFailed_proceed() {
        ToastUtil.showToast(this, getString(R.string.gs_act_fingerprint_fail));
        Map<String, String> ext = new HashMap<>();
        ext.put("pwdType", "finger");
        ext.put("success", "N");
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onFingerPrintFailed = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "onFingerPrintFailed", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Reloads the counter and lock time from preferences each time the screen starts, so a lockout
     * survives leaving the app or a process restart. It uses the presenter's user and the same
     * ID-based keys that the checks write.
     */
    @Override
    public void onStart() {
        super.onStart();
        CacheDataBean.UserDataBean user = lockActivityPresenter.getUser();
        if (user != null) {
            inputPwdErrorTimes = (int) SharedPrefUtils.getSharedPreference(this, user.getYstID() + "_inputPwdErrorTimes", 0);
            mostErrorTime = (long) SharedPrefUtils.getSharedPreference(this, user.getYstID() + "_mostErrorTime", 0L);
        }
    }

    /**
     * 手势密码开始检测
     */
    public void onPatternStart() {

    }

    /**
     * 手势密码进行了重置
     */
    public void onPatternCleared() {
    }

    /**
     * 手势密码做出了有效的选择
     */
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }


    /**
     * Clears both the in-memory counter and its saved copy; the preferences are only written when
     * a current user exists.
     */
    private void resetGesturePwd() {
        // 要把后台锁屏前的数字密码访问次数要清空
        inputPwdErrorTimes = 0;
        mostErrorTime = 0;
        if (currentUser != null) {
            SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_inputPwdErrorTimes", inputPwdErrorTimes);
            SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_mostErrorTime", mostErrorTime);
        }
    }

    @AppEventLog("CheckPwd")
    private Map<String, String> onGestureCheck(List<LockPatternView.Cell> pattern) {
        // Passes the drawn pattern into the join point and the closure as well, so it reaches
        // onGestureCheck_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onGestureCheck_1, this, this, pattern);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.OnGestureCheckClosure(new Object[]{this, pattern, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("onGestureCheck", List.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> onGestureCheck_aroundBody12(LockActivity _self, List<LockPatternView.Cell> pattern, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onGestureCheck_proceed(pattern);
    }

    /**
     * Compares the drawn cells with the stored pattern. On a match it resets the counter and
     * continues the login. On a miss it marks the view wrong and counts the attempt: for example,
     * the third miss saves 3 and shows 5 - 3 = 2 attempts left. The fifth miss caps the count at
     * 5, saves the current time and starts the countdown.
     */
    private Map<String, String> onGestureCheck_proceed(List<LockPatternView.Cell> pattern) {

        Map<String, String> ext = new HashMap<>();
        ext.put("pwdType", "gesture");
        // 输入的Cell与锁屏Cell相比正确
        if (pattern.equals(lockPattern)) {
            ext.put("success", "Y");
            // 重置错误信息
            resetGesturePwd();
            ApplicationData.getInstance().setPushEnabled(false);
            ApplicationData.getInstance().setDebugEnabled(false);
            doGestureLogin();
        } else {
            ext.put("success", "N");
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            inputPwdErrorTimes++;
            // Capping at 5 keeps the saved count stable, so the ">= 5" checks and the
            // remaining-attempt text never go past the limit.
            if (inputPwdErrorTimes >= 5) {
                inputPwdErrorTimes = 5;
                mostErrorTime = System.currentTimeMillis();
                if (currentUser != null) {
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_inputPwdErrorTimes", inputPwdErrorTimes);
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_mostErrorTime", mostErrorTime);
                }
                // 7200000 ms is the two-hour lock that updateLockHint also counts down from,
                // formatted here for the dialog.
                showDialogOk(getString(R.string.gesture_passwd_continuous_locked, 5, DateUtil.formatDuration(7200000L)));
                // Removing the pending runnable before posting keeps only one countdown running,
                // even if the lock is triggered again.
                lock_show_text_tx.removeCallbacks(updateLockHint);
                lock_show_text_tx.post(updateLockHint);
            } else {
                if (currentUser != null) {
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_inputPwdErrorTimes", inputPwdErrorTimes);
                }
                lock_show_text_tx.setTextColor(Color.RED);
                lock_show_text_tx.setText(getString(R.string.passwd_error, 5 - inputPwdErrorTimes));
            }
        }
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onGestureCheck_1 = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "onGestureCheck", LockActivity.class,
            new Class[]{List.class}, new String[]{"pattern"}, new Class[0], Map.class), 0);


    // 手势密码已经检测到了
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        // While locked, a drawn pattern is not checked or counted; the countdown hint is restarted
        // instead. Once the presenter reports the lock time as passed, the counter is cleared and
        // this pattern is checked normally.
        if (inputPwdErrorTimes >= 5) {
            // 判断是否已经过了两个小时
            boolean ret = lockActivityPresenter.isTimedOut(mostErrorTime);
            // 还没有超过两小时，继续显示锁定提示
            if (!ret) {
                lock_show_text_tx.removeCallbacks(updateLockHint);
                lock_show_text_tx.post(updateLockHint);
                return;
            } else {// 已经超过两小时
                // 重置错误信息
                resetGesturePwd();
            }
        }

        onGestureCheck(pattern);
    }

    /**
     * 验证通过后继续登录流程
     */
    private void doGestureLogin() {
        // 当前业务系统的登录参数传递给业务系统使用
        HashMap<String, Object> sharedData = ((MainApplication) getApplication()).getSharedData();
        HashMap<String, Object> bsl_sharedData = (HashMap<String, Object>) sharedData.get("businessSysLogin");
        if (bsl_sharedData == null) {
            bsl_sharedData = new HashMap<>();
        }
        // Both values are stored as strings: the exit time is the current epoch millis, and the
        // lifetime is Long.MAX_VALUE, for example "9223372036854775807".
        bsl_sharedData.put("bsl_exittime", "" + (new Date()).getTime());
        bsl_sharedData.put("bsl_loginLifeTime", "" + Long.MAX_VALUE);
        // Put back so that a newly created map is also stored in the shared data.
        sharedData.put("businessSysLogin", bsl_sharedData);


        // Callers from the JS API or a business system get control back by finishing this screen.
        // Only the JS gesture check sets an OK result with result=true, and a business-system
        // login also starts the intent it passed in.
        if (checkGesturePwdFromJSAPI || lockScreenFromJSAPI || timeoutFromBusinessSys || loginFromBusinessSys) {
            if (checkGesturePwdFromJSAPI) {
                Intent data = new Intent();
                data.putExtra("result", true);
                setResult(Activity.RESULT_OK, data);
            }
            if (loginFromBusinessSys) {
                android.content.Intent intent = getIntent();
                android.content.Intent startBusinessSys_intent = intent.getParcelableExtra("startBusinessSys_intent");
                if (startBusinessSys_intent != null) {
                    startActivity(startBusinessSys_intent);
                }
            }
            finish();
        } else {
            doGestureLoginOK();
        }
    }

    /**
     * Plain information dialog whose only button dismisses it.
     */
    private void showDialogOk(String message) {
        final MaterialDialog materialDialog = new MaterialDialog(this).
                setTitle(getResources().getString(R.string.alert_tips))
                .setMessage(message);
        materialDialog.setPositiveButton(getResources().getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).show();
    }

    @AppEventLog("ForgetPwd")
    private void forgetPwd() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_forgetPwd, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.ForgetPwdClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("forgetPwd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void forgetPwd_aroundBody14(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.forgetPwd_proceed();
    }

    /**
     * Offers rebinding by QR scan; the verify-code option is added only when
     * HailStateHelper.isOptionDisabled returns true.
     */
    private void forgetPwd_proceed() {
        final MaterialDialog materialDialog = new MaterialDialog(this).
                setTitle(R.string.alert_tips).setMessage(R.string.forget_passwd_operation);
        materialDialog.setPositiveButton(getString(R.string.alert_bind), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                turnToCaptureActivity();
            }
        });
        if (HailStateHelper.isOptionDisabled(this)) {
            materialDialog.setNeutralButton(getString(R.string.verify_code_binding), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    turnToVerifyCodeBind();
                }
            });
        }
        materialDialog.show();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_forgetPwd = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "forgetPwd", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("VerifyCodeBind")
    final void turnToVerifyCodeBind() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToVerifyCodeBind, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.TurnToVerifyCodeBindClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("turnToVerifyCodeBind").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToVerifyCodeBind_aroundBody16(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToVerifyCodeBind_proceed();
    }

    /**
     * Opens the user screen in rebind-by-verify-code mode and clears the open activities, unlike
     * the scan path, which leaves this screen open.
     */
    private void turnToVerifyCodeBind_proceed() {   // 转到验证码绑定的界面
        Intent intent = new Intent(this, ChangeCurrentUser.class);
        intent.putExtra("reBindUser", true);
        intent.putExtra("verifyCodeBind", true);
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
        ActivityStack.finishAll();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToVerifyCodeBind = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "turnToVerifyCodeBind", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("ScanBind")
    final void turnToCaptureActivity() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToCaptureActivity, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.TurnToCaptureActivityClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("turnToCaptureActivity").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToCaptureActivity_aroundBody18(LockActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToCaptureActivity_proceed();
    }

    /**
     * Opens the QR scanner with the bind title and hint, flagged as a rebind and carrying any
     * notification intent; this activity stays open behind it.
     */
    private void turnToCaptureActivity_proceed() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("qr_title", getResources().getString(R.string.qr_bind));
        intent.putExtra("qr_hint", getResources().getString(R.string.qr_bind_hint));
        intent.putExtra("reBindUser", true);
        intent.putExtra("fromView", getLogViewId());
        SessionHelper.forwardNotificationIntent(LockActivity.this, getIntent(), intent);
        startActivity(intent);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToCaptureActivity = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "turnToCaptureActivity", LockActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    protected void onDestroy() {
        // Removes the countdown runnable, which otherwise keeps reposting itself every second
        // while the lock is active.
        super.onDestroy();
        ApplicationData.getInstance().setDebugEnabled(false);
        if (lock_show_text_tx != null) {
            lock_show_text_tx.removeCallbacks(updateLockHint);
        }
    }

    /**
     * Countdown tick. Once the presenter reports the lock as timed out, it clears the counter and
     * restores the normal hint. Otherwise it shows the time left in red and runs again after one
     * second. Example: a lock set 30 minutes ago gives leftLockTime = 1,800,000 ms elapsed, so
     * 7,200,000 - 1,800,000 = 5,400,000 ms (90 minutes) is shown.
     */
    private Runnable updateLockHint = new Runnable() {
        @Override
        public void run() {
            // 判断是否已经过了两个小时
            boolean ret = lockActivityPresenter.isTimedOut(mostErrorTime);
            // 已经跳过两小时后，变更限制条件
            if (ret) {
                // 重置错误信息
                resetGesturePwd();
                if (lock_show_text_tx != null) {
                    lock_show_text_tx.setTextColor(getResources().getColor(R.color.choose_text_color));
                    if (check_mode == 0) {
                        lock_show_text_tx.setText(R.string.gs_act_unlock);
                    } else {
                        lock_show_text_tx.setText(R.string.num_act_unlock);
                    }
                }
            } else {
                if (lock_show_text_tx != null) {
                    // Despite its name, this holds the time already passed since the lock; the
                    // remaining time is computed from it below.
                    long leftLockTime = System.currentTimeMillis() - mostErrorTime;
                    lock_show_text_tx.setTextColor(Color.RED);
                    // 平板横屏显示锁屏时间出现断行显示
                    if (AppUtils.isTablet(LockActivity.this) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (check_mode == 0) {
                            lock_show_text_tx.setText(getString(R.string.gesture_passwd_locked_land, DateUtil.formatDuration(7200000L - leftLockTime)));
                        } else {
                            lock_show_text_tx.setText(getString(R.string.num_passwd_locked_land, DateUtil.formatDuration(7200000L - leftLockTime)));
                        }
                    } else {
                        if (check_mode == 0) {
                            lock_show_text_tx.setText(getString(R.string.gesture_passwd_locked, DateUtil.formatDuration(7200000L - leftLockTime)));
                        } else {
                            lock_show_text_tx.setText(getString(R.string.num_passwd_locked, DateUtil.formatDuration(7200000L - leftLockTime)));
                        }
                    }
                    // Reposting on the same view keeps the loop tied to it; removeCallbacks in the
                    // lock paths and in onDestroy stops it.
                    lock_show_text_tx.postDelayed(updateLockHint, 1000);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Callers that can cancel get the same handling as the cancel button.
        if (checkGesturePwdFromJSAPI || loginFromBusinessSys || timeoutFromBusinessSys) {
            if (timeoutFromBusinessSys) {
                showKillSysDialog();
            } else {
                finish();
            }
        } else {
            // Plain lock: two presses within 2000 ms close the app. For example, a press at t
            // shows the exit toast, and a press at t+1500 calls finishAll. Since firstTime starts
            // at 0, the first press only shows the toast.
            if (firstTime + 2000 > System.currentTimeMillis()) {
                ActivityStack.finishAll();
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.app_exit_tips));
            }
            firstTime = System.currentTimeMillis();
        }
    }

    @Override
    public void showLoadProgress() {
        // The dialog is created once and reused until dismissLoadProgress drops it; it cannot be
        // cancelled by back or an outside touch.
        if (mLoadProgress == null) {
            mLoadProgress = new LoadingDialog(this);
            mLoadProgress.setCancelable(false);
            mLoadProgress.setCanceledOnTouchOutside(false);
        }
        // Not shown while finishing, and not shown twice.
        if (!isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }
    }

    @Override
    public void dismissLoadProgress() {
        // Clearing the field means the next showLoadProgress builds a new dialog.
        if (mLoadProgress != null) {
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }

    /**
     * Final step for a plain unlock: starts the gesture login service with hasGestureLogin and
     * records the login time through the presenter. A screen brought back to the foreground, or a
     * JS API caller, just finishes. Otherwise the container chosen by HailStateHelper is opened
     * with any notification intent, and this screen finishes.
     */
    public void doGestureLoginOK() {
        // 手势或数字验证之后启动手势登录服务
        Intent gestureService = new Intent(this, GestureLoginService.class);
        gestureService.putExtra("hasGestureLogin", true);
        AppUtils.startServiceCompat(this, gestureService);
        // 登录成功时记录手势、数字登录时间
        lockActivityPresenter.saveLoginTime();
        // The extra is compared with the same literal it was read under; a missing extra is null
        // and counts as no match.
        if ((app_went_to_foreground != null && app_went_to_foreground.equals("app_wen_to_foreground")) || checkGesturePwdFromJSAPI
                || lockScreenFromJSAPI) {
            if (checkGesturePwdFromJSAPI) {
                Intent data = new Intent();
                data.putExtra("result", true);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } else {
            Intent containerIntent;
            if (HailStateHelper.isOptionDisabled(this)) {
                containerIntent = new Intent(LockActivity.this, ContainerActivity.class);
            } else {
                containerIntent = new Intent(LockActivity.this, SimplifiedContainerActivity.class);
            }
            containerIntent.putExtra("hasGestureLogin", true);
            SessionHelper.forwardNotificationIntent(this, this.getIntent(), containerIntent);
            startActivity(containerIntent);
            finish();
        }
    }

    /**
     * Yes closes every WebViewActivity through ActivityStack and then this screen; No leaves the
     * lock screen in place.
     */
    private void showKillSysDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(getString(R.string.record_hint));
        materialDialog.setMessage(getString(R.string.msgBsysKilled));
        materialDialog.setNegativeButton(getString(R.string.record_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.setPositiveButton(getString(R.string.record_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ActivityStack.finishByClass(WebViewActivity.class);
                LockActivity.this.finish();
            }
        });
        materialDialog.show();
    }

    @Override
    public void onNumPwdFinish(String inputNumPwd) {
        if (inputPwdErrorTimes >= 5) {
            // 判断是否已经过了两个小时
            boolean ret = lockActivityPresenter.isTimedOut(mostErrorTime);
            // 还没有超过两小时，继续显示锁定提示
            if (!ret) {
                lock_show_text_tx.removeCallbacks(updateLockHint);
                lock_show_text_tx.post(updateLockHint);
                numPwdLockView.clearNumPwdView();
                return;
            } else {// 已经超过两小时
                // 重置错误信息
                resetGesturePwd();
            }
        }

        onNumPwdCheck(inputNumPwd);
    }

    @AppEventLog("CheckPwd")
    private Map<String, String> onNumPwdCheck(String inputNumPwd) {
        // The typed code is passed through the join point and the closure to
        // onNumPwdCheck_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onNumPwdCheck_1, this, this, inputNumPwd);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.OnNumPwdCheckClosure(new Object[]{this, inputNumPwd, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockActivity.class.getDeclaredMethod("onNumPwdCheck", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> onNumPwdCheck_aroundBody20(LockActivity _self, String inputNumPwd, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onNumPwdCheck_proceed(inputNumPwd);
    }

    /**
     * Exact string match against the user's numeric password. Misses share the counter with
     * gestures, so three wrong patterns and then two wrong codes still lock input. On success the
     * hint and pad are reset before routing, and the map records pwdType=digital.
     */
    private Map<String, String> onNumPwdCheck_proceed(String inputNumPwd) {
        Map<String, String> ext = new HashMap<>();
        ext.put("pwdType", "digital");
        if (inputNumPwd.equals(currentUser.getNumPwd())) {
            ext.put("success", "Y");
            // 重置错误信息
            resetGesturePwd();
            // 恢复数字键盘密码显示
            lock_show_text_tx.setTextColor(getResources().getColor(R.color.choose_text_color));
            lock_show_text_tx.setText(R.string.num_act_unlock);
            numPwdLockView.clearNumPwdView();
            ApplicationData.getInstance().setPushEnabled(false);
            ApplicationData.getInstance().setDebugEnabled(false);
            doGestureLogin();
        } else {
            ext.put("success", "N");
            // 数字密码输入错误提示
            numPwdLockView.startNumPwdErrAnimation();
            inputPwdErrorTimes++;
            if (inputPwdErrorTimes >= 5) {
                inputPwdErrorTimes = 5;
                mostErrorTime = System.currentTimeMillis();
                if (currentUser != null) {
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_inputPwdErrorTimes", inputPwdErrorTimes);
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_mostErrorTime", mostErrorTime);
                }
                // Same two-hour lock as the gesture path, with the numeric wording.
                showDialogOk(getString(R.string.num_passwd_continuous_locked, 5, DateUtil.formatDuration(7200000L)));
                lock_show_text_tx.removeCallbacks(updateLockHint);
                lock_show_text_tx.post(updateLockHint);
            } else {
                if (currentUser != null) {
                    SharedPrefUtils.putSharedPreference(this, currentUser.getYstID() + "_inputPwdErrorTimes", inputPwdErrorTimes);
                }
                // 显示剩余次数
                lock_show_text_tx.setTextColor(Color.RED);
                lock_show_text_tx.setText(getString(R.string.passwd_error, 5 - inputPwdErrorTimes));
            }
        }
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onNumPwdCheck_1 = new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockActivity.java", LockActivity.class).makeMethodSig(2, "onNumPwdCheck", LockActivity.class,
            new Class[]{String.class}, new String[]{"inputNumPwd"}, new Class[0], Map.class), 0);


    @Override
    public String getLogViewId() {
        // View ID used both in event logs and as the fromView extra passed to the screens this one
        // opens.
        return "PwdCheck";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> ext = new HashMap<>();
        if (HailStateHelper.isOptionDisabled(this)) {
            ext.put("language", "zh");
        } else {
            ext.put("language", "en");
        }
        ext.put("fromView", fromView);
        if (loginFromBusinessSys || timeoutFromBusinessSys) {
            ext.put("webAppId", webAppId);
        }
        if (lockScreenFromJSAPI || checkGesturePwdFromJSAPI) {
            ext.put("schema", schema);
        }
        return ext;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

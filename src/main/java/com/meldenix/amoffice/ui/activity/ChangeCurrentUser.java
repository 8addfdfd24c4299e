/*
 * Drives the account-selection screen. Locally cached users appear as a ViewPager carousel, and
 * the chosen user goes on to gesture-lock setup or unlock. New users can be bound by QR scan, by a
 * six-digit id, or by SMS verification code. All data and network work goes through the
 * LoginContract presenter, which is built with this activity as its view, and results come back
 * through the View2 callbacks such as scanUserLogin, onGetTelSuccess, onServerVerifyError and the
 * progress methods. The screen toggles between the default bind container and the auth-code
 * container, and the avatar or pager margin is recomputed on each switch. Several click handlers
 * are routed through AppEventLogAspect, which receives the @AppEventLog value and, for some
 * handlers, the map the handler returns.
 */
package com.meldenix.amoffice.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UserNameListBean;
import com.meldenix.amoffice.presenter.adapter.ChangeUserImgPageAdapter;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;

import callback.LoginContract;

import app.presenter.QrLoginHandler;

import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import app.data.ApplicationData;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts as its own page-change listener so that page selection drives switchUser, and as the single
 * click handler for every button wired in initView. It is also the presenter's View2 callback
 * target and a LogInfo source through getLogViewId and getLogExtInfo.
 */
public class ChangeCurrentUser extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, LoginContract.View2, LogInfo {

    private static final Logger logger = Logger.getLogger(ChangeCurrentUser.class);
    private Button mBtnVerifyPageToScan;
    private EditText bind_ystId;
    private TextView auto_bind;
    private Button mBtnGetVerifyCode;
    private TextView scan;
    private LinearLayout mDelUserLl;
    private TextView login;
    private TextView bindUser;
    private TextView delUser;
    private ViewGroup mContainerVirtualID;
    private View avatar;

    private RelativeLayout rl;
    private ViewPager mViewPager; //用户列表容器
    /**
     * Built during field initialisation with this activity as its view, so it already exists when
     * onCreate runs and every later lifecycle or click method can use it; onDestroy cancels its
     * login.
     */
    private LoginContract.Presenter presenter = new QrLoginHandler(this);
    private TextView tvSapIdOrYstId;
    private Button mBtnVerifyBind;
    private TextView tv_inuse_name;
    /**
     * Time in milliseconds of the last back press on the default view; onBackPressed exits only
     * when the next press comes within 2000 ms of it.
     */
    private long firstTime;
    /**
     * A value of -1 means no page has been recorded yet, so the first switchUser call produces no
     * from/to log entry.
     */
    private int currentIndex = -1;//记录当前的用户index
    private TextView tvCaptcha; //验证码
    /**
     * The list fetched by updateBindDataAndView; switchUser indexes into it, while doUserLogin,
     * deletion and showUserLoginView ask the presenter again.
     */
    private List<CacheDataBean.UserDataBean> usersData;
    private ImageView dialoglogining_iv;
    private TextView dialoglogining_tv;
    private MaterialDialog loginingPDialog;
    /**
     * Created lazily on the first showLoginingProgress and reused by later dialogs;
     * updataLoginingProgress cancels it.
     */
    private RotateAnimation ani;
    private Button mBtnPersonalAccount;
    private Button mBtnVirtualAccount;
    private EditText mEdtIdentity;
    private EditText mEdtVirtualId;
    private MaterialDialog mLoadingDialog;
    private MaterialDialog mErrorTipsDialog;

    private LinearLayout defaultBindCotainer; //默认绑定用户坚容器
    private ViewGroup authCodeBindContainer; //授权码绑定用户坚容器
    private Button captchaBind; //验证码绑定账户的按钮
    private ImageView mBtnNavBack; //授权码的导航返回按钮
    /**
     * Read from each start intent in handleStartIntent and passed to loginByQrCode and
     * saveLoginUser.
     */
    boolean isReBindUser = false; //标志是否重新绑定过用户
    /**
     * When the launching intent sets this extra, push is switched off through ApplicationData
     * during initView.
     */
    private boolean from_other_baseactivity; //是否是从其他baseActivity启动的
    /**
     * Taken from the start intent and reported as the fromView entry of getLogExtInfo; it stays
     * null when the extra is absent.
     */
    private String fromView;//表明页面来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so that ActivityStack.finishAll, used by the English-language
        // path and by double-back exit, also closes it.
        ActivityStack.trackActivity(this);
        // Phones are locked to portrait, and only tablets rotate, which is why
        // onConfigurationChanged recomputes margins.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The locale goes on both the activity and the application context before setContentView,
        // so the layout inflates with the chosen language's strings.
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        // Only builds and shows a dialog, so it can run before the layout is set.
        remindLanguageChange();
        setContentView(R.layout.act_changeuser);
        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls in pushActionHint, doUserLogin
        // and scanUserLogin see the newest intent rather than the launch one.
        setIntent(intent);
        handleStartIntent(intent);
    }

    /**
     * 提醒是否切换为英文
     */
    private void remindLanguageChange() {
        // No prompt when the system language is Chinese or when a stored language type is already
        // present.
        if ("zh".equalsIgnoreCase(Resources.getSystem().getConfiguration().locale.getLanguage())
                || !TextUtils.isEmpty(ApplicationData.getInstance().getRawLanguageType(this))) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.alert_title_tips);
        // Not cancelable, so the prompt closes only through one of its two buttons, and each
        // button stores a language value.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.language_hint_msg);
        dialog.setPositiveButton(R.string.use_english, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The English path stores "1", reapplies the locale, closes every tracked activity
                // and restarts from WelcomeActivity so all screens are rebuilt in English.
                ApplicationData.getInstance().setLanguage(ChangeCurrentUser.this, "1");
                LocaleUtils.applyUserLocale(ChangeCurrentUser.this);
                LocaleUtils.applyUserLocale(getApplicationContext());
                ActivityStack.finishAll();
                Intent intent = new Intent(ChangeCurrentUser.this, WelcomeActivity.class);
                startActivity(intent);
            }
        });

        dialog.setNegativeButton(R.string.use_chinese, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The Chinese path stores "0" and reapplies the locale without restarting, so this
                // screen keeps the text it has already inflated.
                ApplicationData.getInstance().setLanguage(ChangeCurrentUser.this, "0");
                LocaleUtils.applyUserLocale(ChangeCurrentUser.this);
                LocaleUtils.applyUserLocale(getApplicationContext());
            }
        });
        dialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        defaultBindCotainer = (LinearLayout) findViewById(R.id.defaultBind);
        authCodeBindContainer = (ViewGroup) findViewById(R.id.authCodeBind);
        tvSapIdOrYstId = (TextView) findViewById(R.id.sapidOrYstid);
        tvCaptcha = (TextView) findViewById(R.id.captcha);

        mEdtIdentity = (EditText) findViewById(R.id.edt_identity);
        mEdtVirtualId = (EditText) findViewById(R.id.edt_virtual_id);

        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        mBtnVerifyPageToScan = (Button) findViewById(R.id.btn_verify_code_to_scan);
        captchaBind = (Button) findViewById(R.id.captchaBind);
        mBtnPersonalAccount = (Button) findViewById(R.id.btn_personal_account);
        mBtnVirtualAccount = (Button) findViewById(R.id.btn_virtual_account);
        mBtnNavBack = (ImageView) findViewById(R.id.btn_nav_back);
        mContainerVirtualID = (ViewGroup) findViewById(R.id.container_virtual_id);
        // isSelected on the two tab buttons is the only record of the active mode: the switch
        // methods toggle it, and the input checks use it to decide whether a virtual id is
        // required.
        mBtnPersonalAccount.setSelected(true);
        avatar = findViewById(R.id.avatar);
        // Reused for both fetchPhoneNumber and verifySmsCode; it is not cancelable, so it stays up
        // until onGetTelSuccess or onServerVerifyError dismisses it.
        mLoadingDialog = new MaterialDialog(this)
                .setCustomView(View.inflate(this, R.layout.dialog_loading, null))
                .setCancelable(false);

        // Reused for every server error; onServerVerifyError swaps in the new message, and the
        // retry button only closes the dialog.
        mErrorTipsDialog = new MaterialDialog(this)
                .setTitle(R.string.alert_tips)
                .setPositiveButton(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mErrorTipsDialog.dismiss();
                    }
                });

        mBtnVerifyPageToScan.setOnClickListener(this);
        captchaBind.setOnClickListener(this);
        scan = (TextView) findViewById(R.id.scan);
        mBtnVerifyBind = (Button) findViewById(R.id.btn_sms_verify_bind);
        login = (TextView) findViewById(R.id.login);
        delUser = (TextView) findViewById(R.id.delUser);
        bindUser = (TextView) findViewById(R.id.bindUser);
        mDelUserLl = (LinearLayout) findViewById(R.id.ll_delUser);
        bind_ystId = (EditText) findViewById(R.id.bind_ystId);
        auto_bind = (TextView) findViewById(R.id.auto_bind);

        rl = (RelativeLayout) findViewById(R.id.rl);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_inuse_name = (TextView) findViewById(R.id.tv_inuse_name);


        scan.setOnClickListener(this);
        mBtnVerifyBind.setOnClickListener(this);
        login.setOnClickListener(this);
        delUser.setOnClickListener(this);
        bindUser.setOnClickListener(this);
        auto_bind.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnVirtualAccount.setOnClickListener(this);
        mBtnPersonalAccount.setOnClickListener(this);
        mBtnNavBack.setOnClickListener(this);
        //更改布局
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The container is as wide as the shorter screen side, so a rotated tablet keeps its
        // portrait width; on a 1080x1920 screen the width is 1080.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth < screenHeight ? screenWidth : screenHeight,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rl.setLayoutParams(rlp);

        // The pager is a third of the shorter side wide, and its height adds the forgot-password
        // height and twice the padding; for a 1080x1920 screen it is 360 px wide, 360 px plus
        // those dimensions tall, with a top margin of 1920/6 = 320.
        RelativeLayout.LayoutParams pagerlp = new RelativeLayout.LayoutParams((screenWidth < screenHeight ? screenWidth : screenHeight) / 3,
                (screenWidth < screenHeight ? screenWidth : screenHeight) / 3 + getResources().getDimensionPixelSize(R.dimen.mlogin_forgetpwd_height)
                        + getResources().getDimensionPixelSize(R.dimen.mhome_fraghome_ll_ll_padding) * 2);
        pagerlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        pagerlp.setMargins(0, screenHeight / 6, 0, 0);
        mViewPager.setLayoutParams(pagerlp);

        // Touches anywhere in the page container are forwarded to the narrow pager, so the scaled
        // neighbouring avatars outside its bounds can still be swiped.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }

        });
        // With -1 no explicit page is requested, so the last-login user or the adapter's default
        // page is shown.
        updateBindDataAndView(-1);

        from_other_baseactivity = getIntent().getBooleanExtra("from_other_baseactivity", false);
        if (from_other_baseactivity) {
            ApplicationData.getInstance().setPushEnabled(false);
        }
        // Runs last, so the views, dialogs and user list are ready before it may start a login or
        // switch to the verify view.
        handleStartIntent(getIntent());
    }

    private void handleStartIntent(Intent intent) {
        String qrResult = intent.getStringExtra("scan_result");
        // Each intent overwrites the rebind flag and the fromView value, including intents
        // delivered through onNewIntent.
        isReBindUser = intent.getBooleanExtra("reBindUser", false);
        fromView = intent.getStringExtra("fromView");
        //判断是否是重新绑定的情况
        boolean reBind = intent.getBooleanExtra("scanReBindSuccess", false);
        // The scan happened elsewhere and its result came in the intent, so the string is parsed
        // and the login starts at once; the verify-page and push-hint handling are skipped in this
        // case.
        if (reBind) {
            //需要根据返回的uri登陆
            UserNameListBean user = presenter.parseUserBean(qrResult);
            if (user == null) {
                ToastUtil.showToast(this, getString(R.string.parse_error));
            } else {
                presenter.loginWithUser(user);
                showLoginingProgress();
            }
        } else {
            //是否到达验证码绑定的页面
            boolean isToVerifyPage = intent.getBooleanExtra("verifyCodeBind", false);
            if (isToVerifyPage) {
                //切换到验证码的界面
                showVerifyCodeView();
            }
            // Reads the push action from getIntent, which onNewIntent keeps current.
            pushActionHint();
        }
    }

    private void updateBindDataAndView(int currentindex) {
        // Re-reads the presenter's list and replaces the adapter; called from initView and again
        // after a deletion so the carousel matches the stored users.
        usersData = presenter.getUserDataList();
        mViewPager.setAdapter(new ChangeUserImgPageAdapter(ChangeCurrentUser.this, usersData));
        // The offscreen limit equals the user count so every avatar page stays attached for the
        // transformer to scale, with a fallback of 5 when the list is empty; for 3 users the limit
        // is 3.
        int viewPageCount = usersData != null && usersData.size() > 0 ? usersData.size() : 5;
        mViewPager.setOffscreenPageLimit(viewPageCount);
        mViewPager.setPageTransformer(true, new PageScaleTransformer());
        // The listener is attached before the setCurrentItem calls below, so a page change they
        // cause reaches onPageSelected and switchUser.
        mViewPager.setOnPageChangeListener(this);
        // With users present, the scan and SMS-bind entries are hidden and the login and delete
        // controls shown; with none, the reverse.
        if (usersData != null && usersData.size() > 0) {
            scan.setVisibility(View.GONE);
            mBtnVerifyBind.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            mDelUserLl.setVisibility(View.VISIBLE);
            // 有最后登录的用户id
            if (!TextUtils.isEmpty(presenter.getLastLoginUserId())) {
                //extract last login user and show user
                for (int position = 0; position < usersData.size(); position++) {
                    if (usersData.get(position).getYstID().equals(presenter.getLastLoginUserId())) {
                        mViewPager.setCurrentItem(position);
                        break;
                    }
                }
            } else { //无最后登录的用户id
                // Only indexes above 0 are applied; 0 and -1 leave the pager on the adapter's
                // default page.
                if (currentindex > 0) {
                    mViewPager.setCurrentItem(currentindex);
                }
            }
        } else {
            scan.setVisibility(View.VISIBLE);
            // With no users, the SMS-bind button is shown only when
            // HailStateHelper.isOptionDisabled returns true.
            if (!HailStateHelper.isOptionDisabled(this)) {
                mBtnVerifyBind.setVisibility(View.GONE);
            } else {
                mBtnVerifyBind.setVisibility(View.VISIBLE);
            }
            login.setVisibility(View.GONE);
            mDelUserLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // From the auth-code view, back returns to the default view. On the default view, presses
        // at 10000 and then 11500 ms exit because 10000 + 2000 > 11500, while a press at 14000
        // after one at 11500 only shows the exit tip.
        if (defaultBindCotainer.getVisibility() != View.VISIBLE) {
            showUserLoginView();
        } else {
            if (firstTime + 2000 > System.currentTimeMillis()) {
                ActivityStack.finishAll();
                finish();
            } else {
                ToastUtil.showToast(this, getString(R.string.app_exit_tips));
            }
            // Updated on every press, so each tip press restarts the 2-second window.
            firstTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the avatar or pager top margin for the new width and height; orientation
        // changes only reach here on tablets.
        changeMarginTopForAvatarViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the presenter's login keeps its callbacks from acting on a destroyed screen,
        // and cancelling the countdown stops onTick from updating the button.
        presenter.cancelLogin();
        countDownTimer.cancel();
        ActivityStack.untrackActivity(this);
    }

    @Override
    public void onClick(View view) {
        // R ids are not compile-time constants in this build, so the ids are compared in turn.
        int id = view.getId();
        // The QR button on the verify page, the scan entry and the bind entry all open the same
        // scanner.
        if (id == R.id.btn_verify_code_to_scan || id == R.id.scan || id == R.id.bindUser) {
            openScanActivity();
        } else if (id == R.id.captchaBind) {
            doCaptchaBind();
        } else if (id == R.id.btn_nav_back) {
            showUserLoginView();
        } else if (id == R.id.delUser) {
            deleteUserConfirm();
        } else if (id == R.id.btn_sms_verify_bind) {
            showVerifyCodeView();
        } else if (id == R.id.login) {
            doUserLogin();
        } else if (id == R.id.btn_personal_account) {
            switchPersonalAccount();
        } else if (id == R.id.btn_virtual_account) {
            switchVirtualAccount();
        } else if (id == R.id.auto_bind) {
            doAutoBind();
        } else if (id == R.id.btn_get_verify_code) {
            onGetVerifyCodeClick();
        }
    }


    @AppEventLog("SwitchUserType")
    private Map<String, String> switchPersonalAccount() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchPersonalAccount, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SwitchPersonalAccountClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("switchPersonalAccount").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the method body on the given instance.
     */
    static final Map<String, String> switchPersonalAccount_aroundBody0(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.switchPersonalAccount_proceed();
    }

    private Map<String, String> switchPersonalAccount_proceed() {
        // Acts only when the tab is not already selected, so a repeated tap keeps the typed
        // fields; the event map is returned in both cases.
        if (!mBtnPersonalAccount.isSelected()) {
            cleanEditText();
            tvSapIdOrYstId.requestFocus();
            // The bottom drawable marks the active tab and is cleared from the other tab.
            mBtnPersonalAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_auth_code_tab);
            mBtnVirtualAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mBtnPersonalAccount.setSelected(true);
            mBtnVirtualAccount.setSelected(false);
            // Hiding the virtual-id field matches the input checks, which skip the virtual id in
            // personal mode.
            mContainerVirtualID.setVisibility(View.GONE);
        }
        // The "mode" entry is the extra info logged with the SwitchUserType event.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", "personal");
        return extInfo;
    }

    /**
     * Static description of this method's signature (name, declaring class, no parameters, Map
     * return) for the join point that the wrapper passes to the aspect.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchPersonalAccount = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "switchPersonalAccount", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("SwitchUserType")
    private Map<String, String> switchVirtualAccount() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchVirtualAccount, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SwitchVirtualAccountClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("switchVirtualAccount").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the virtual-tab body.
     */
    static final Map<String, String> switchVirtualAccount_aroundBody2(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.switchVirtualAccount_proceed();
    }

    private Map<String, String> switchVirtualAccount_proceed() {
        // Mirror of the personal tab: acts only when the tab is not already selected, clears the
        // fields, moves focus and the tab marker, and shows the virtual-id field.
        if (!mBtnVirtualAccount.isSelected()) {
            cleanEditText();
            mEdtVirtualId.requestFocus();
            mBtnVirtualAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bg_auth_code_tab);
            mBtnPersonalAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mBtnVirtualAccount.setSelected(true);
            mBtnPersonalAccount.setSelected(false);
            mContainerVirtualID.setVisibility(View.VISIBLE);
        }
        // Logged as mode "virtual" under the same SwitchUserType event name as the personal tab.
        Map<String, String> extinfo = new HashMap<>();
        extinfo.put("mode", "virtual");
        return extinfo;
    }

    /**
     * Static signature description of switchVirtualAccount for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchVirtualAccount = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "switchVirtualAccount", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For RESULT_OK only request code 103, started by openScanActivity, is handled; result
        // code 5 instead reopens the verify view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103: //扫描二维码界面返回的请求码
                    SharedPrefUtils.putSharedPreference(this, "isShowQRGuide", false);
                    String qrResult = data.getStringExtra("scan_result");
                    URI qrResultUri = null;
                    // An unparsable string shows the error and returns early, so the view reset
                    // after the switch is skipped.
                    try {
                        qrResultUri = new URI(qrResult);
                    } catch (URISyntaxException e) {
                        ToastUtil.showToast(this, getString(R.string.qr_code_error));
                        return;
                    }
                    // A string with no scheme, such as "abc", parses as a relative URI whose host
                    // is null and is rejected here.
                    String host = qrResultUri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        ToastUtil.showToast(this, getString(R.string.qr_code_error));
                        return;
                    }
                    // The first listed host gets a not-for-bind message, the next two are parsed
                    // into a user and logged in, and any other host is an error.
                    if ("oa.company.example".equalsIgnoreCase(host)) {
                        ToastUtil.showToast(this, getString(R.string.qr_code_not_for_bind));
                        return;
                    } else if ("mo.company.example".equalsIgnoreCase(host) || "b4.office.company.example".equalsIgnoreCase(host)) {
                        UserNameListBean user = presenter.parseUserBean(qrResult);
                        if (user == null) {
                            ToastUtil.showToast(this, getString(R.string.qr_code_error));
                        } else {
                            presenter.loginWithUser(user);
                            showLoginingProgress();
                        }
                        // Only this accepted-host path leaves the switch normally and reaches the
                        // view reset below; every rejection returns.
                        break;
                    } else {
                        ToastUtil.showToast(this, getString(R.string.qr_code_error));
                        return;
                    }
            }
            // After a scan login starts, the default container is brought back if the auth-code
            // view was showing.
            if (defaultBindCotainer.getVisibility() != View.VISIBLE) {
                showUserLoginView();
            }
        } else if (resultCode == 5) { //验证码实名绑定的结果码
            if (authCodeBindContainer.getVisibility() != View.VISIBLE) {
                showVerifyCodeView();
            }
        }
    }

    //隐藏Login和defaultBind,展示验证码绑定界面
    private void showVerifyCodeView() {
        // Hides the carousel, avatar, in-use label and delete row; the margin is recomputed
        // afterwards because it depends on the avatar's visibility.
        defaultBindCotainer.setVisibility(View.GONE);
        authCodeBindContainer.setVisibility(View.VISIBLE);
        avatar.setVisibility(View.GONE);
        tv_inuse_name.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.GONE);
        mDelUserLl.setVisibility(View.GONE);
        changeMarginTopForAvatarViewPager();
    }

    // 隐藏验证码绑定界面,展示defaultBind
    private void showUserLoginView() {
        // Clears the inputs, then cancels the countdown and calls onFinish directly, because
        // cancel alone does not run onFinish, which re-enables the get-code button and resets its
        // label.
        cleanEditText();
        countDownTimer.cancel();
        countDownTimer.onFinish();
        defaultBindCotainer.setVisibility(View.VISIBLE);
        authCodeBindContainer.setVisibility(View.GONE);
        tv_inuse_name.setVisibility(View.INVISIBLE);
        avatar.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        // Delete-row visibility follows the presenter's current list, not usersData.
        if (presenter.getUserDataList() != null && presenter.getUserDataList().size() > 0) {
            mDelUserLl.setVisibility(View.VISIBLE);
        } else {
            mDelUserLl.setVisibility(View.GONE);
        }
        changeMarginTopForAvatarViewPager();
    }

    @AppEventLog("GetVerifyCode")
    private void onGetVerifyCodeClick() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onGetVerifyCodeClick, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.GetVerifyCodeClickClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("onGetVerifyCodeClick").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the get-code body.
     */
    static final void onGetVerifyCodeClick_aroundBody4(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.onGetVerifyCodeClick_proceed();
    }

    private void onGetVerifyCodeClick_proceed() {
        String sapId = tvSapIdOrYstId.getText().toString().trim();
        String virtualId = mEdtVirtualId.getText().toString().trim();
        String identity = mEdtIdentity.getText().toString().trim();

        // Personal mode passes null as the virtual id, so the check skips it. The request then
        // sends sapId alone in personal mode, or virtualId first and sapId second in virtual mode.
        if (checkUserInputInfo(mBtnPersonalAccount.isSelected() ? null : virtualId, sapId, identity)) {
            if (mBtnPersonalAccount.isSelected()) {
                presenter.fetchPhoneNumber(sapId, null, identity);
            } else {
                presenter.fetchPhoneNumber(virtualId, sapId, identity);
            }
            // Shown after the request is issued and dismissed by onGetTelSuccess or
            // onServerVerifyError.
            mLoadingDialog.show();
        }
    }

    /**
     * Static signature description of onGetVerifyCodeClick (void return) for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onGetVerifyCodeClick = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "onGetVerifyCodeClick", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 验证码绑定用户按钮,进行实名绑定
     */
    @AppEventLog("VerifyCodeBind")
    private void doCaptchaBind() {
        // Routed through AppEventLogAspect.aroundEventCall under the VerifyCodeBind event; the
        // body is doCaptchaBind_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_doCaptchaBind, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ChangeCurrentUserCaptchaBindClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("doCaptchaBind").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the captcha-bind body.
     */
    static final void doCaptchaBind_aroundBody6(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.doCaptchaBind_proceed();
    }

    private void doCaptchaBind_proceed() {
        String sapId = tvSapIdOrYstId.getText().toString().trim();
        String virtualId = mEdtVirtualId.getText().toString().trim();
        String verifyCode = tvCaptcha.getText().toString().trim();
        String identity = mEdtIdentity.getText().toString().trim();

        // Same id mapping as the get-code request, plus the six-character code check; here the
        // loading dialog is shown before the request.
        if (checkUserInputInfo(mBtnPersonalAccount.isSelected() ? null : virtualId, sapId, identity, verifyCode)) {
            mLoadingDialog.show();
            if (mBtnPersonalAccount.isSelected()) {
                presenter.verifySmsCode(sapId, null, identity, verifyCode);
            } else {
                presenter.verifySmsCode(virtualId, sapId, identity, verifyCode);
            }
        }
    }

    /**
     * Static signature description of doCaptchaBind for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_doCaptchaBind = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "doCaptchaBind", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * A null virtualId means personal mode. A non-null one must be non-empty and 6 or 8 characters
     * long, sapId must be 6 or 8, and identity exactly 6; the first failing rule shows its toast
     * and returns false. Lengths are counted in characters with no digit check, so a virtual id of
     * "1234567" fails on length 7.
     */
    private boolean checkUserInputInfo(String virtualId, String sapId, String identity) {
        boolean isCheckOk = false;

        if (virtualId != null) {
            if (virtualId.length() == 0) {
                ToastUtil.showToast(this, getString(R.string.virtual_number_hint));
                return false;
            }

            if (virtualId.length() != 6 && virtualId.length() != 8) {
                ToastUtil.showToast(this, getString(R.string.virtual_len_error));
                return false;
            }
        }

        // Example: sapId "12345678" with identity "12345" passes the id length but fails the
        // identity check.
        if (sapId.length() == 0) {
            ToastUtil.showToast(this, getString(R.string.yst_number_hint));
        } else {
            int sapIdLen = sapId.length();
            if (sapIdLen == 6 || sapIdLen == 8) {
                if (identity.length() != 6) {
                    ToastUtil.showToast(this, getString(R.string.identity_len_error));
                } else {
                    isCheckOk = true;
                }

            } else {
                ToastUtil.showToast(this, getString(R.string.number_len_error));
            }
        }
        return isCheckOk;
    }

    /**
     * Applies the three-field rules first, then requires a non-empty code of exactly 6 characters;
     * for "12345" the code-length toast is shown.
     */
    private boolean checkUserInputInfo(String virtualId, String sapId, String identity, String verifyCode) {
        boolean isCheckOk = false;

        if (checkUserInputInfo(virtualId, sapId, identity)) {
            // 验证码校验
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, getString(R.string.verify_code_hint));
            } else if (6 != verifyCode.length()) {
                ToastUtil.showToast(this, getString(R.string.verifycode_len_error));
            } else {
                isCheckOk = true;
            }
        }

        return isCheckOk;

    }

    /**
     * 清除所有的EditText的内容
     */
    private void cleanEditText() {
        // Called on tab switches and on return to the default view, so values typed in one mode
        // are never submitted in the other.
        tvSapIdOrYstId.setText("");
        mEdtIdentity.setText("");
        mEdtVirtualId.setText("");
        tvCaptcha.setText("");
    }

    //打开扫描界面
    @AppEventLog("ClickScanBind")
    private void openScanActivity() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openScanActivity, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ChangeCurrentUserScanActivityClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("openScanActivity").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the scanner-launch body.
     */
    static final void openScanActivity_aroundBody8(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openScanActivity_proceed();
    }

    private void openScanActivity_proceed() {
        Intent intent = new Intent(ChangeCurrentUser.this, CaptureActivity.class);
        intent.putExtra("qr_title", getResources().getString(R.string.qr_bind));
        intent.putExtra("qr_hint", getResources().getString(R.string.qr_bind_hint));
        // The extras set the scanner's title, hint and bind mode and pass this view id for
        // logging; the result comes back to onActivityResult with request code 103.
        intent.putExtra("bindUser", true);
        intent.putExtra("fromView", getLogViewId());
        startActivityForResult(intent, 103);
        // Replaces the default transition right after starting, so the scanner slides in from the
        // bottom while this screen fades.
        ChangeCurrentUser.this.overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    /**
     * Static signature description of openScanActivity for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openScanActivity = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "openScanActivity", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    // 根据屏幕设备动态调整topmargin
    private void changeMarginTopForAvatarViewPager() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // With the avatar visible, its top margin takes the portrait or landscape dimension.
        // Otherwise the pager's top margin is set to a sixth of the screen height, for example
        // 1920 / 6 = 320 px.
        if (avatar != null && avatar.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams avatalp = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            if (screenWidth < screenHeight) {
                avatalp.topMargin = (getResources().getDimensionPixelSize(R.dimen.mlogin_avatar_margin_top));
            } else {
                avatalp.topMargin = getResources().getDimensionPixelSize(R.dimen.mlogin_user_rl_margin_top);
            }
            avatar.setLayoutParams(avatalp);
        } else {
            RelativeLayout.LayoutParams pagerlp = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            pagerlp.topMargin = screenHeight / 6;
        }
    }

    // 用户登陆
    @AppEventLog("ClickLogin")
    private Map<String, String> doUserLogin() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_doUserLogin, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DoUserLoginClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("doUserLogin").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the login body.
     */
    static final Map<String, String> doUserLogin_aroundBody10(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.doUserLogin_proceed();
    }

    private Map<String, String> doUserLogin_proceed() {
        Map<String, String> extInfo = new HashMap<>();
        // Uses a fresh list from the presenter with the pager's current page as the index.
        List<CacheDataBean.UserDataBean> users = presenter.getUserDataList();
        int index = mViewPager.getCurrentItem();
        //有用户数据
        if (users != null && users.size() > 0) {

            CacheDataBean.UserDataBean user = users.get(index);
            String ystUserId = user.getYstID();
            extInfo.put("userId", ystUserId);
            // Stored before navigation so the next updateBindDataAndView opens the carousel on
            // this user.
            presenter.setLastLoginUserId(ystUserId);
            // With neither a gesture nor a numeric password, the user goes to lock setup;
            // otherwise to the lock screen.
            if (TextUtils.isEmpty(user.getGesturePwd()) && TextUtils.isEmpty(user.getNumPwd())) {
                // 设置未获取最新用户的配置信息和最新系统配置
                SharedPrefUtils.putSharedPreference(ChangeCurrentUser.this, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + ystUserId, false);
                SharedPrefUtils.putSharedPreference(ChangeCurrentUser.this, "SP_KEY_HAS_GOTTENT_USER_CONFIG" + ystUserId, false);

                Intent setIntent = new Intent(ChangeCurrentUser.this, LockSetupActivity.class);
                setIntent.putExtra("fromView", getLogViewId());
                // Carries data from this activity's intent, which may have come from a
                // notification, into the next screen's intent.
                SessionHelper.forwardNotificationIntent(ChangeCurrentUser.this, getIntent(), setIntent);
                startActivity(setIntent);
            } else {
                Intent lockIntent = new Intent(ChangeCurrentUser.this, LockActivity.class);
                lockIntent.putExtra("fromView", getLogViewId());
                SessionHelper.forwardNotificationIntent(ChangeCurrentUser.this, getIntent(), lockIntent);
                startActivity(lockIntent);
            }
            presenter.clearLoginRecord(ystUserId);
        }
        // The activity finishes even when the list is empty and no next screen was started.
        ChangeCurrentUser.this.finish();
        return extInfo;
    }

    /**
     * Static signature description of doUserLogin for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_doUserLogin = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "doUserLogin", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    private void doAutoBind() {
        // The raw text is used untrimmed. It must be non-empty, numeric by TextHelper.isNumeric
        // and exactly 6 characters; each failure shows its own toast.
        String inputYstId = bind_ystId.getText().toString();
        if (inputYstId.length() == 0) {
            ToastUtil.showToast(this, getString(R.string.yst_number_hint));
        } else if (!TextHelper.isNumeric(inputYstId)) {
            ToastUtil.showToast(this, getString(R.string.yst_number_check));
        } else if (inputYstId.length() != 6) {
            ToastUtil.showToast(this, getString(R.string.yst_number_len));
        } else {
            // The progress dialog is shown before the request, and the presenter's outcome arrives
            // through the View2 callbacks below.
            showLoginingProgress();
            presenter.loginByQrCode(inputYstId, isReBindUser);
        }
    }

    @Override
    public void scanUserLogin() {
        // The saved user decides the next screen by the gesture password alone, unlike
        // doUserLogin, which also looks at the numeric password.
        final CacheDataBean.UserDataBean user = presenter.saveLoginUser(isReBindUser);
        if (TextUtils.isEmpty(user.getGesturePwd())) {
            // 设置未获取最新用户的配置信息和最新系统配置
            SharedPrefUtils.putSharedPreference(ChangeCurrentUser.this, "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + user.getYstID(), false);
            SharedPrefUtils.putSharedPreference(ChangeCurrentUser.this, "SP_KEY_HAS_GOTTENT_USER_CONFIG" + user.getYstID(), false);
            final Intent setPwdIntent = new Intent(ChangeCurrentUser.this, LockSetupActivity.class);
            setPwdIntent.putExtra("fromView", getLogViewId());
            final Intent finalSetPwdIntent = setPwdIntent;
            // The login record is cleared right away, while navigation waits 2000 ms so the
            // binding dialog stays on screen before it closes.
            presenter.clearLoginRecord(user.getYstID());
            // new Handler binds to the calling thread's Looper, so this callback must arrive on a
            // thread that has one for the delayed run to happen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoginingProgress();
                    SessionHelper.forwardNotificationIntent(ChangeCurrentUser.this, getIntent(), finalSetPwdIntent);
                    startActivity(finalSetPwdIntent);
                    ChangeCurrentUser.this.finish();
                }
            }, 2000);
        } else {
            // Same delayed sequence for a user who already has a gesture password, leading to the
            // lock screen.
            final Intent lockIntent = new Intent(ChangeCurrentUser.this, LockActivity.class);
            lockIntent.putExtra("fromView", getLogViewId());
            final Intent finalLockIntent = lockIntent;
            presenter.clearLoginRecord(user.getYstID());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoginingProgress();
                    SessionHelper.forwardNotificationIntent(ChangeCurrentUser.this, getIntent(), finalLockIntent);
                    startActivity(finalLockIntent);
                    ChangeCurrentUser.this.finish();
                }
            }, 2000);
        }
    }

    /**
     * 向服务器端请求验证码发送成功时的回调方法
     *
     * @param phone 手机号
     */
    @Override
    public void onGetTelSuccess(String phone) {
        // The loading dialog closes on every reply; an empty phone number ends the flow with
        // nothing further shown.
        mLoadingDialog.dismiss();
        if (!TextUtils.isEmpty(phone)) {
            DialogUtils.showConfirmDialog(this, "确认手机号码", "我们将发送验证码短信到下面的号码：" + phone,
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveCallBack() {
                            String sapId = tvSapIdOrYstId.getText().toString().trim();
                            String virtualId = mEdtVirtualId.getText().toString().trim();
                            String identity = mEdtIdentity.getText().toString().trim();

                            // The fields are read and checked again on confirm because they can
                            // change while the dialog is open; the button is disabled and the
                            // 60-second countdown started before the code is requested.
                            if (checkUserInputInfo(mBtnPersonalAccount.isSelected() ? null : virtualId, sapId, identity)) {
                                mBtnGetVerifyCode.setEnabled(false);
                                countDownTimer.start();
                                if (mBtnPersonalAccount.isSelected()) {
                                    presenter.sendVerifyCode(sapId, null, identity);
                                } else {
                                    presenter.sendVerifyCode(virtualId, sapId, identity);
                                }
                            }
                        }

                        @Override
                        public void onNegativeCallBack() {
                            // Declining only writes a log line; the get-code button stays enabled.
                            logger.info("confirmTelDialog -> onNegativeCallBack");
                        }
                    });
        }
    }

    /**
     * 已将发送验证码的指令发送给服务器端
     *
     * @param successMsg (服务器端返回消息)
     */
    @Override
    public void onSendVerifyCodeSuccess(String successMsg) {
        // The server's message is shown as it comes, with no local text.
        ToastUtil.showToast(this, successMsg);
    }

    /**
     * 服务器端返回失败信息
     *
     * @param errorMsg (服务器返回失败的错误信息)
     */
    @Override
    public void onServerVerifyError(String errorMsg) {
        // The loading dialog closes first so the error dialog is not hidden behind it.
        mLoadingDialog.dismiss();
        mErrorTipsDialog.setMessage(errorMsg).show();
    }

    /**
     * Created as a field so onDestroy and showUserLoginView can cancel it even if it never
     * started. It runs for 60000 ms with 1000 ms ticks.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 59400 ms left displays as 59.
            mBtnGetVerifyCode.setText(String.format("%d 秒后重试", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setText(R.string.get_verify_code);
        }
    };

    /**
     * A new dialog is built on each call, and its text and icon views are kept in fields for
     * updataLoginingProgress. The icon turns from 359 to 0 degrees about its centre, 3 seconds per
     * turn, repeating until cancelled.
     */
    private void showLoginingProgress() {
        loginingPDialog = new MaterialDialog(this);
        View view = View.inflate(this, R.layout.dialog_logining, null);
        dialoglogining_tv = (TextView) view.findViewById(R.id.dialoglogining_tv);
        dialoglogining_iv = (ImageView) view.findViewById(R.id.dialoglogining_iv);
        if (ani == null) {
            ani = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        ani.setDuration(3000);
        ani.setInterpolator(new LinearInterpolator());
        ani.setRepeatCount(Animation.INFINITE);
        ani.setRepeatMode(Animation.RESTART);
        dialoglogining_iv.setAnimation(ani);
        ani.start();
        dialoglogining_tv.setText(getString(R.string.binding_hint));
        loginingPDialog.setCustomView(view);
        loginingPDialog.setCancelable(false);  // 绑定过程中不能取消
        loginingPDialog.show();
    }

    @Override
    public void updataLoginingProgress(String msg) {
        // Stops the spin, hides the icon, shows the message and makes the dialog cancelable so the
        // user can close it. The null checks cover calls after dismissLoginingProgress has cleared
        // the fields.
        if (ani != null) {
            ani.cancel();
        }
        if (dialoglogining_iv != null) {
            dialoglogining_iv.clearAnimation();
            dialoglogining_tv.setText(msg);
            dialoglogining_iv.setVisibility(View.GONE);
        }
        if (loginingPDialog != null) {
            loginingPDialog.setCancelable(true);
        }
    }

    @Override
    public void dismissLoginingProgress() {
        // Nulling the fields turns later updataLoginingProgress calls into no-ops until a new
        // dialog is built.
        if (loginingPDialog != null) {
            loginingPDialog.dismiss();
            loginingPDialog = null;
            dialoglogining_tv = null;
            dialoglogining_iv = null;
        }
    }

    /**
     * The centred page at position 0 is drawn at full size. Other pages get scale and alpha of 0.7
     * + 0.3 × (1 − |position|), so 0.5 gives 0.85, 1 gives 0.7 and 2 gives 0.4. They are also
     * shifted toward the centre by 10 dp per position on phones and 20 dp on tablets.
     */
    class PageScaleTransformer implements ViewPager.PageTransformer {
        /**
         * Holds the scale of the latest call only; every call recomputes it before use.
         */
        private float scale;

        @Override
        public void transformPage(View page, float position) {

            if (Math.abs(position) > 0f) {
                scale = 0.7f + ((0.3f) * (1 - Math.abs(position)));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(scale);
                if (!AppUtils.isTablet(ChangeCurrentUser.this)) {
                    page.setTranslationX(-position * DensityUtils.dp2px(ChangeCurrentUser.this, 10));
                } else {
                    page.setTranslationX(-position * DensityUtils.dp2px(ChangeCurrentUser.this, 20));
                }
            } else {
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setAlpha(1f);
                page.setTranslationX(0f);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each settled page change is logged as a SlideSwitchUser event.
        switchUser();//切换用户
    }

    @AppEventLog("SlideSwitchUser")
    private Map<String, String> switchUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SwitchUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("switchUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the user-switch body.
     */
    static final Map<String, String> switchUser_aroundBody14(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.switchUser_proceed();
    }

    private Map<String, String> switchUser_proceed() {
        int index = mViewPager.getCurrentItem();
        CacheDataBean.UserDataBean nowDataBean;
        CacheDataBean.UserDataBean preUserDataBean;
        Map<String, String> extInfo = null;
        //首先判断当前的用户集合是否为null
        if (usersData != null && usersData.size() > 0) {
            //判断是否是初始状态
            nowDataBean = usersData.get(index); //根据当前切换的用户index，获取当前的用户信息
            // A from/to pair is logged only when an earlier page is known, differs from the
            // current one and still fits in the list; the bound matters after a deletion shrinks
            // it. Moving from 2 to 1 gives "right", and from 1 to 2 gives "left".
            if (currentIndex != -1 && currentIndex != index && currentIndex < usersData.size()) {
                //返回上次切换前的用户信息
                preUserDataBean = usersData.get(currentIndex);
                if (nowDataBean != null && preUserDataBean != null) {
                    //记录切换之前的用户信息和当前的用户信息
                    extInfo = new HashMap<>();
                    extInfo.put("fromUser", preUserDataBean.getYstID());
                    extInfo.put("toUser", nowDataBean.getYstID());
                    extInfo.put("slideDirection", currentIndex > index ? "right" : "left");
                }
            }
            // Updated on every call, including the first, which returns null extra info.
            currentIndex = index;
            //在用户切换的时候判断用户是否有帮关联的账户，并且做显示处理
            if (nowDataBean != null) {
                // The label shows the linked user's name and id only when the current user has an
                // in-use id.
                if (TextUtils.isEmpty(nowDataBean.getInuseID())) {
                    tv_inuse_name.setVisibility(View.INVISIBLE);
                } else {
                    tv_inuse_name.setVisibility(View.VISIBLE);
                    tv_inuse_name.setText(getString(R.string.virtual_user_in_fact_user, nowDataBean.getInuseName(), nowDataBean.getInuseID()));
                }
            } else {
                tv_inuse_name.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_inuse_name.setVisibility(View.INVISIBLE);
        }
        return extInfo;
    }

    /**
     * Static signature description of switchUser for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchUser = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "switchUser", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    private void pushActionHint() {
        // Reads from getIntent, which onNewIntent keeps current. An action other than the two
        // known values still shows the dialog, but with no message.
        String pushAction = getIntent().getStringExtra("push_action");
        if (!TextUtils.isEmpty(pushAction)) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.alert_tips));
            dialog.setCancelable(false);
            if ("logOut".equals(pushAction)) {
                dialog.setMessage(getString(R.string.push_loginout_hint));
            } else if ("deleteUser".equals(pushAction)) {
                dialog.setMessage(getString(R.string.push_deleteuser_hint));
            }
            dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirming logs out through the presenter and stores true under hasLogout.
                    presenter.logout();
                    SharedPrefUtils.putSharedPreference(ChangeCurrentUser.this, "hasLogout", true);

                }
            });
            dialog.show();
        }
    }

    /**
     * 删除用户对话框
     */
    private void deleteUserConfirm() {
        // Deletion asks twice, and each dialog reads the user on the current page again when it
        // opens.
        CacheDataBean.UserDataBean user = presenter.getUserDataList().get(mViewPager.getCurrentItem());
        if (user == null) {
            ToastUtil.showLongToast(this, getString(R.string.delete_user_not_exist));
        } else {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.sure_delete));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.delete_msg, user.getName(), user.getSapID()));
            dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showDeleteUserAgain();   // 删除用户需要用户确定两次
                }

            });

            dialog.setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showDeleteUserAgain() {
        final CacheDataBean.UserDataBean user = presenter.getUserDataList().get(mViewPager.getCurrentItem());
        if (user == null) {
            ToastUtil.showLongToast(this, getString(R.string.delete_user_not_exist));
        } else {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(getString(R.string.sure_delete));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.delete_msg_again, user.getName(), user.getSapID()));
            // In the second dialog the roles are swapped: the positive button cancels and the
            // negative one confirms, so confirming needs a button on the other side from the first
            // dialog.
            dialog.setPositiveButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            dialog.setNegativeButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteUser();
                }
            });
            dialog.show();
        }
    }

    // 删除当前选中的用户信息
    @AppEventLog("DeleteUser")
    private Map<String, String> deleteUser() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.DeleteUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ChangeCurrentUser.class.getDeclaredMethod("deleteUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ChangeCurrentUser.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure runs the deletion body.
     */
    static final Map<String, String> deleteUser_aroundBody12(ChangeCurrentUser _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.deleteUser_proceed();
    }

    private Map<String, String> deleteUser_proceed() {
        int index = mViewPager.getCurrentItem();
        List<CacheDataBean.UserDataBean> users = presenter.getUserDataList();
        // The user is taken before the index changes. Deleting the last page moves the index back
        // one, so with 3 users deleting index 2 rebuilds on index 1.
        CacheDataBean.UserDataBean deleteUser = users.get(index);
        if (index == users.size() - 1) {
            index -= 1;   // 如果删除的属于最后一个用户,那么删除后需要把当前index减一
        }
        presenter.persistUser(deleteUser);
        // Rebuilds the list and adapter. A stored last-login id still takes priority over the
        // index passed here.
        updateBindDataAndView(index);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("userId", deleteUser.getYstID());
        return extInfo;
    }

    /**
     * Static signature description of deleteUser for its join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteUser = new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ChangeCurrentUser.java", ChangeCurrentUser.class).makeMethodSig(2, "deleteUser", ChangeCurrentUser.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public String getLogViewId() {
        // The same fixed id is also sent as the fromView extra to the scanner, lock and lock-setup
        // screens.
        return "Login";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<>();
        // Reports "zh" when HailStateHelper.isOptionDisabled returns true and "en" otherwise,
        // together with the fromView taken from the start intent.
        if (HailStateHelper.isOptionDisabled(this)) {
            map.put("language", "zh");
        } else {
            map.put("language", "en");
        }
        map.put("fromView", fromView);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

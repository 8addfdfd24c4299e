/*
 * Screen for managing a user's unlock options: a numeric password, a gesture password, a
 * gesture-trace visibility (stealth) switch and a fingerprint switch. doOnCreate takes the current
 * user from the presenter and builds the views. onResume then redraws every state from that user
 * and from shared preferences keyed per user by getYstID, and hides the fingerprint row when the
 * device reports no fingerprint support. A row tap either launches the numeric or gesture setup
 * screen, or flips a switch and stores the new value. The four AppEventLog-annotated actions run
 * through AppEventLogAspect's around advice, and each body returns a map whose "mode" entry
 * describes what it did.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.data.ApplicationData;
import app.gesture.UserSwitchPresenter;
import app.security.LockContract;
import app.util2.FingerprintUtils;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * description 手势管理
 */

public class GestureManageActivity extends BaseActivity implements
        LockContract.LockListener, LogInfo {

    ///////////////////////////////////控件区/////////////////////////////////
    /**
     * 数字密码条目
     */
    private RelativeLayout rl_num_pwd;
    /**
     * 数字密码状态，“已设置”或“未设置”
     */
    private TextView tv_num_pwd_state;
    /**
     * 手势密码条目
     */
    private RelativeLayout rl_gesture_pwd;
    /**
     * 手势密码状态，“已设置”或“未设置”
     */
    private TextView tv_gesture_pwd_state;

    /**
     * 手势隐形开关条目，设置数字密码时隐藏
     */
    private RelativeLayout gesture_visible_switch_rl;
    // 手势隐形开关，默认开
    private ImageView gesture_visible_switch_iv;

    /**
     * 指纹识别开关条目
     */
    private RelativeLayout fingerprint_switch_rl;
    // 指纹开关
    private ImageView fingerprint_switch_iv;
    ///////////////////////////////////数据区///////////////////////////////////
    CacheDataBean.UserDataBean currentUser;

    // 手势管理Presenter
    private LockContract.LockPresenter gestureManageActivityPresenter = new UserSwitchPresenter(
            this);

    // 隐形模式默认关闭
    private boolean mInStealMode = false;
    // 指纹默认关闭
    private boolean mFingerprintSwitch = false;

    /**
     * currentUser is fetched once here and must be set before initView runs, because every later
     * click handler and onResume dereference it directly without fetching it again.
     */
    @Override
    protected void doOnCreate() {
        //实例化当前用户
        currentUser = gestureManageActivityPresenter.getUser();
        initView();
    }

    ///////////////////////////////////初始化控件区///////////////////////////////////
    //初始化控制组件
    private void initView() {
        // Phones are locked to portrait; on tablets the orientation is left unchanged.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set before initNavigationBar and initControls look up their views,
        // otherwise findViewById returns null.
        setContentView(R.layout.act_gesture_manage);
        initNavigationBar();
        initControls();
    }

    //初始化导航栏
    private void initNavigationBar() {
        // Reuses the shared sub-navigation bar, making its centre title and left back icon
        // visible.
        TextView title = (TextView) findViewById(R.id.tv_sub_nb_center);
        title.setText(getString(R.string.gs_mng));
        title.setVisibility(View.VISIBLE);
        ImageView back = (ImageView) findViewById(R.id.iv_sub_nb_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes with the same exit animation as onBackPressed.
                finish();
                overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
            }
        });
        back.setImageResource(R.drawable.selector_back_icon);
        back.setVisibility(View.VISIBLE);
    }

    //初始化控件
    private void initControls() {
        rl_num_pwd = (RelativeLayout) findViewById(R.id.rl_num_pwd);
        tv_num_pwd_state = (TextView) findViewById(R.id.tv_num_pwd_state);
        // The tap leads to gotoSetNumPwd, which picks the set or modify flow from the stored
        // numeric password.
        rl_num_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSetNumPwd();
            }
        });

        rl_gesture_pwd = (RelativeLayout) findViewById(R.id.rl_gesture_pwd);
        tv_gesture_pwd_state = (TextView) findViewById(R.id.tv_gesture_pwd_state);
        rl_gesture_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSetGesturePwd();
            }
        });

        gesture_visible_switch_rl = (RelativeLayout) findViewById(R.id.gesture_visible_switch_rl);
        gesture_visible_switch_iv = (ImageView) findViewById(R.id.gesture_visible_switch_iv);
        // The row and its switch icon carry the same handler, so a tap on either flips stealth
        // mode.
        gesture_visible_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureTrace();
            }
        });
        gesture_visible_switch_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gestureTrace();
            }
        });
        fingerprint_switch_rl = (RelativeLayout) findViewById(R.id.fingerprint_switch_rl);
        fingerprint_switch_iv = (ImageView) findViewById(R.id.fingerprint_switch_iv);
        fingerprint_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the negation of the field, so the field has to match the icon
                // shown; updateViewControl brings them back in step on every resume.
                setFingerprint(!mFingerprintSwitch);
            }
        });
        fingerprint_switch_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFingerprint(!mFingerprintSwitch);
            }
        });
    }
    ///////////////////////////////////事件处理区///////////////////////////////////

    /**
     * 手势隐藏开关
     */
    @AppEventLog("GestureTrace")
    private Map<String, String> gestureTrace() {
        // Builds an AspectJ join point for this call and hands a closure, plus the method's
        // AppEventLog annotation, to AppEventLogAspect's around advice; whatever map the advice
        // returns goes back to the click handler, which ignores it.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_gestureTrace, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.GestureTraceClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    GestureManageActivity.class.getDeclaredMethod("gestureTrace").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a checked NoSuchMethodException from getDeclaredMethod, is
            // rethrown as it is through ajc$sneaky instead of being wrapped.
            throw GestureManageActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point that runs the real body on the activity passed as _self.
     */
    static final Map<String, String> gestureTrace_aroundBody0(GestureManageActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.gestureTrace_proceed();
    }

    /**
     * Flips stealth mode based on the field's current value; each helper updates the field, the
     * icon and the stored preference, then shows a toast.
     */
    private Map<String, String> gestureTrace_proceed() {
        Map<String, String> loc = new HashMap<>();
        if (!mInStealMode) {
            setGestureInVisible(currentUser);// 隐藏
        } else {
            setGestureVisible();// 可见
        }

        // Evaluated after the flip, so the entry records visibility: entering stealth mode (field
        // now true) logs "off", and leaving it logs "on".
        loc.put("mode", mInStealMode ? "off" : "on");
        return loc;
    }

    /**
     * Static description of the private (modifier 2), no-argument gestureTrace method returning
     * Map, used each time the join point is built.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_gestureTrace = new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class).makeMethodSig(2, "gestureTrace", GestureManageActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 加载用户数据，更新控件
     */
    private void updateViewControl(CacheDataBean.UserDataBean currentUser) {
        // A stored numeric password takes precedence: the gesture state text and the stealth row
        // are hidden, and the stored stealth value is not read, so mInStealMode keeps its previous
        // value.
        if (TextUtils.isEmpty(currentUser.getNumPwd())) {
            //用户未设置数字密码
            tv_num_pwd_state.setVisibility(View.GONE);
            tv_gesture_pwd_state.setVisibility(View.VISIBLE);
            gesture_visible_switch_rl.setVisibility(View.VISIBLE);
            // 从本地缓存读取用户是否隐藏模式，默认“开”
            mInStealMode = (boolean) SharedPrefUtils.getSharedPreference(this, "mInStealthMode" + currentUser.getYstID(), false);
            // Stealth off shows as_depo_on, so the switch reads as "trace visible".
            if (!mInStealMode) {
                gesture_visible_switch_iv.setImageResource(R.drawable.as_depo_on);
            } else {
                gesture_visible_switch_iv.setImageResource(R.drawable.as_depo_off);
            }
        } else {
            //用户已设置数字密码
            tv_num_pwd_state.setVisibility(View.VISIBLE);
            tv_gesture_pwd_state.setVisibility(View.GONE);
            gesture_visible_switch_rl.setVisibility(View.GONE);
        }
        //用户是否开启指纹
        mFingerprintSwitch = (boolean) SharedPrefUtils.getSharedPreference(this, "mFingerprintSwitch" + currentUser.getYstID(), true);
        if (mFingerprintSwitch) {
            fingerprint_switch_iv.setImageResource(R.drawable.as_depo_on);
        } else {
            fingerprint_switch_iv.setImageResource(R.drawable.as_depo_off);
        }
    }

    @AppEventLog("EditDigitalPwd")
    private Map<String, String> gotoSetNumPwd() {
        // Same around-advice wrapping as gestureTrace, here with GotoSetNumPwdClosure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_gotoSetNumPwd, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.GotoSetNumPwdClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    GestureManageActivity.class.getDeclaredMethod("gotoSetNumPwd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GestureManageActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> gotoSetNumPwd_aroundBody2(GestureManageActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.gotoSetNumPwd_proceed();
    }

    /**
     * Starts NumPwdSetActivity and adds isModifyNumPwd only when a numeric password is stored, so
     * on first setup the extra is absent; the logged mode follows the same check, e.g. an empty
     * getNumPwd logs "set".
     */
    private Map<String, String> gotoSetNumPwd_proceed() {
        Map<String, String> loc = new HashMap<>();
        Intent intent = new Intent(GestureManageActivity.this, NumPwdSetActivity.class);
        //获取用户上次保存的数字密码
        String numPwd = currentUser.getNumPwd();
        //根据currentUser中是否设置numPwd来进入“设置数字密码”还是“修改数字密码”流程
        if (!TextUtils.isEmpty(numPwd)) {
            intent.putExtra("isModifyNumPwd", true);
        }
        startActivity(intent);

        loc.put("mode", !TextUtils.isEmpty(numPwd) ? "modify" : "set");
        return loc;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_gotoSetNumPwd = new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class).makeMethodSig(2, "gotoSetNumPwd", GestureManageActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("EditGesturePwd")
    private Map<String, String> gotoSetGesturePwd() {
        // Same around-advice wrapping as gestureTrace, here with GotoSetGesturePwdClosure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_gotoSetGesturePwd, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.GotoSetGesturePwdClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    GestureManageActivity.class.getDeclaredMethod("gotoSetGesturePwd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GestureManageActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> gotoSetGesturePwd_aroundBody4(GestureManageActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.gotoSetGesturePwd_proceed();
    }

    private Map<String, String> gotoSetGesturePwd_proceed() {
        Map<String, String> loc = new HashMap<>();
        Intent intent = new Intent(GestureManageActivity.this,
                LockSetupActivity.class);
        // fromView carries "PwdManage", the value of getLogViewId.
        intent.putExtra("fromView", getLogViewId());
        //获取用户上次保存的手势密码
        String gesturePwd = currentUser.getGesturePwd();
        //根据currentUser中是否设置gesturePwd来进入“设置手势密码”还是“修改手势密码”流程
        if (!TextUtils.isEmpty(gesturePwd)) {
            // 从手势管理过来修改，直接修改密码
            currentUser
                    .setGestureSetupFlag(4);
        } else {// 未设置手势密码，进入设置流程
            currentUser.setGestureSetupFlag(3);
        }
        // The setup flag is written to the user first, and the cache save is issued before
        // startActivity, so LockSetupActivity starts only after both have run.
        ApplicationData.getInstance().saveCacheData(this);
        startActivity(intent);

        loc.put("mode", !TextUtils.isEmpty(gesturePwd) ? "modify" : "set");
        return loc;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_gotoSetGesturePwd = new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class).makeMethodSig(2, "gotoSetGesturePwd", GestureManageActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    protected void onResume() {
        // Runs after doOnCreate and again on each return from the setup screens, so the state
        // texts and switches are redrawn each time from currentUser and the stored preferences.
        super.onResume();
        updateViewControl(currentUser);
        boolean fingerprintAvailable = FingerprintUtils
                .isFingerprintAvailable(GestureManageActivity.this);
        // Only the row's visibility depends on device support; the stored fingerprint value is
        // still read and drawn by updateViewControl.
        if (!fingerprintAvailable) {
            fingerprint_switch_rl.setVisibility(View.GONE);
        } else {
            fingerprint_switch_rl.setVisibility(View.VISIBLE);
        }
    }

    // 开启隐形模式
    private void setGestureInVisible(CacheDataBean.UserDataBean currentUser) {
        // Takes the user as a parameter, while setGestureVisible uses the field;
        // gestureTrace_proceed passes the field, so both write under the same key.
        mInStealMode = true;
        gesture_visible_switch_iv.setImageResource(R.drawable.as_depo_off);
        SharedPrefUtils.putSharedPreference(this, "mInStealthMode" + currentUser.getYstID(), true);
        ToastUtil.showToast(this, getString(R.string.gs_act_invisible));
    }

    // 关闭隐形模式
    private void setGestureVisible() {
        mInStealMode = false;
        gesture_visible_switch_iv.setImageResource(R.drawable.as_depo_on);
        SharedPrefUtils.putSharedPreference(this, "mInStealthMode" + currentUser.getYstID(), false);
        ToastUtil.showToast(this, getString(R.string.gs_act_visible));
    }

    // 指纹开关
    @AppEventLog("EnableFinger")
    private Map<String, String> setFingerprint(final boolean fingerprintSwitch) {
        // The boolean argument is boxed and stored in the join point and, together with this, in
        // the closure's argument array.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setFingerprint_1, this, this, org.aspectj.runtime.internal.Conversions.booleanObject(fingerprintSwitch));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.SetFingerprintClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.booleanObject(fingerprintSwitch), ajc$jp}).linkClosureAndJoinPoint(69648),
                    GestureManageActivity.class.getDeclaredMethod("setFingerprint", boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GestureManageActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> setFingerprint_aroundBody6(GestureManageActivity _self, final boolean fingerprintSwitch, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setFingerprint_proceed(fingerprintSwitch);
    }

    private Map<String, String> setFingerprint_proceed(final boolean fingerprintSwitch) {
        // The field takes the requested value before the multi-user check. With several users only
        // a dialog appears: nothing is stored and the icon keeps its state, yet the logged mode
        // follows the request, e.g. false tapped to true logs "on". The next onResume reloads the
        // field from preferences.
        mFingerprintSwitch = fingerprintSwitch;
        if (gestureManageActivityPresenter.hasMultipleUsers()) {// 多用户不允许开启手机指纹
            new AlertDialog.Builder(GestureManageActivity.this)
                    .setTitle(getString(R.string.hint))
                    .setMessage(R.string.gs_act_fingerprint_more_user_tips)
                    .setPositiveButton(getString(R.string.alert_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            // The per-user key matches the one read in updateViewControl, so the choice survives
            // the next resume.
            SharedPrefUtils.putSharedPreference(this, "mFingerprintSwitch" + currentUser.getYstID(), fingerprintSwitch);
            if (fingerprintSwitch) {
                fingerprint_switch_iv.setImageResource(R.drawable.as_depo_on);
                ToastUtil.showToast(this, getString(R.string.gs_act_fingerprint_on));
            } else {
                fingerprint_switch_iv.setImageResource(R.drawable.as_depo_off);
                ToastUtil.showToast(this, getString(R.string.gs_act_fingerprint_off));
            }
        }

        Map<String, String> loc = new HashMap<>();
        loc.put("mode", mFingerprintSwitch ? "on" : "off");

        return loc;
    }

    /**
     * Static description of the private setFingerprint method, with its one boolean parameter
     * named fingerprintSwitch.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setFingerprint_1 = new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GestureManageActivity.java", GestureManageActivity.class).makeMethodSig(2, "setFingerprint", GestureManageActivity.class,
            new Class[]{boolean.class}, new String[]{"fingerprintSwitch"}, new Class[0], Map.class), 0);


    @Override
    public void onBackPressed() {
        // Does not call super; it finishes directly so that the custom exit animation applies, the
        // same as the toolbar back arrow.
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public String getLogViewId() {
        // Screen id for the log records, also passed as fromView to LockSetupActivity.
        return "PwdManage";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<String, String>();

        // The language tag depends only on HailStateHelper.isOptionDisabled: true gives "zh",
        // false gives "en".
        if (HailStateHelper.isOptionDisabled(this)) {
            extInfo.put("language", "zh");
        } else {
            extInfo.put("language", "en");
        }
        return extInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

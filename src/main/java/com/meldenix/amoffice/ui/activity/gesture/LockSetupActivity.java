/*
 * Runs the gesture-password setup screen: the user draws a pattern of at least four cells, draws
 * it again to confirm, and the confirmed pattern is encoded and stored on the cached user record.
 * GestureLoginState holds the shared state (current step, first pattern, match result, stealth
 * mode and a timestamp); each pattern callback changes the step and calls updateView, which
 * applies that step to the views. The isFlagFour and isFlagThree checks pick the mode: with either
 * set the screen shows a navigation bar and simply saves and finishes, otherwise it saves, starts
 * the login service and opens a container activity. The annotated actions hand a closure and their
 * AppEventLog annotation to AppEventLogAspect, while the real work sits in the matching _proceed
 * method.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.ApplicationData;
import avatar.AvatarLoader;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amoffice.ui.service.GestureLoginService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.LoadingDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.gesture.GestureLoginState;
import app.gesture.GesturePatternCodec;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势密码设置
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener, LogInfo {

    private static final String TAG = "LockSetupActivity";

    private LockPatternView lockPatternView;
    private ImageView customer_head_portriait_lock_set;

    private TextView lock_set_text_tx;
    private TextView gesture_setup_hit_tx;
    private TextView reset;
    private TextView login_user_info;

    /**
     * Created lazily by showLoadProgress and set back to null by dismissLoadProgress, so each show
     * after a dismiss builds a fresh dialog.
     */
    private LoadingDialog mLoadProgress = null;

    //手势设置的状态（图案的验证）交给presenter去保存。
    private GestureLoginState lockSetupActivityPresenter = new GestureLoginState();
    /**
     * Assigned in initNavigationBar and read in initControls, so the navigation bar must be set up
     * first.
     */
    private View lock_set_nav_bar;
    private TextView tv_sub_nb_center;
    /**
     * Null when the launching intent carries no "fromView" extra; it is read only by
     * getLogExtInfo.
     */
    private String fromView;// 上一个页面的ID

    /**
     * The user is loaded before the views are built because initControls reads the user's YstID
     * for the stealth-mode preference key and fills in the name and avatar.
     */
    @Override
    protected void doOnCreate() {
        lockSetupActivityPresenter.loadUser();
        initViews();
        Intent intent = getIntent();
        fromView = intent.getStringExtra("fromView");
    }

    /**
     * After a configuration change the user's locale is applied again to both the activity and the
     * application context, and the whole layout is rebuilt; since initControls sets the step back
     * to 1, any pattern drawn so far is dropped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //region 国际化 提示语
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        //endregion 国际化 提示语
        initViews();
    }

    /**
     * Tablets keep free rotation; phones are locked to portrait. setContentView must come before
     * the two init methods because they look up views in this layout.
     */
    private void initViews() {
        //region 仅支持手机平台为竖屏
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //endregion 仅支持手机平台为竖屏

        setContentView(R.layout.act_lock_setup);

        //region 页面元素 添加
        initNavigationBar();
        initControls();
        //endregion 页面元素 添加
    }

    /**
     * The back arrow and the "reset" text on the right of the bar reuse the same quit and reset
     * actions as the rest of the screen; the bar itself is shown or hidden later in initControls.
     */
    private void initNavigationBar() {
        lock_set_nav_bar = findViewById(R.id.lock_set_nav_bar);
        ImageView backbtn = (ImageView) findViewById(R.id.iv_sub_nb_left);
        backbtn.setImageResource(R.drawable.selector_back_icon);
        backbtn.setVisibility(View.VISIBLE);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitGestureSet();
            }
        });

        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        TextView btn_reset = (TextView) findViewById(R.id.tv_sub_nb_right);
        btn_reset.setVisibility(View.VISIBLE);
        btn_reset.setText(R.string.reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPattern();
            }
        });
    }

    /**
     * The action is wrapped as a join point and passed with its AppEventLog annotation to
     * AppEventLogAspect.aroundEventCall. The screen closing and its slide animation live in
     * quitGestureSet_proceed.
     */
    @AppEventLog("ExitPwdSet")
    private void quitGestureSet() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_quitGestureSet, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.QuitGestureSetClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockSetupActivity.class.getDeclaredMethod("quitGestureSet").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the aspect or from the reflective getDeclaredMethod lookup is
            // rethrown as is, without being wrapped.
            throw LockSetupActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder that takes the activity instance as _self and runs the plain method body.
     */
    static final void quitGestureSet_aroundBody0(LockSetupActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.quitGestureSet_proceed();
    }

    private void quitGestureSet_proceed() {
        // The custom transition has to be set right after finish so that it replaces the default
        // exit animation.
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * Static join-point metadata for quitGestureSet (method name, declaring class, no parameters,
     * void return), built once per class and reused on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_quitGestureSet = new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class).makeMethodSig(2, "quitGestureSet", LockSetupActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Sets up the two layouts: with isFlagFour or isFlagThree the navigation bar is shown and the
     * avatar, user line and hint are hidden, and the title and prompt say modify or set up;
     * otherwise there is no bar and the user's details and hint are shown.
     */
    private void initControls() {

        customer_head_portriait_lock_set = (ImageView) findViewById(R.id.customer_head_portriait_lock_set);

        lock_set_text_tx = (TextView) findViewById(R.id.lock_set_text_tx);
        gesture_setup_hit_tx = (TextView) findViewById(R.id.gesture_setup_hit_tx);
        login_user_info = (TextView) findViewById(R.id.login_user_info);

        initCurrentUserInfo();

        //region 页面元素 区分
        if (lockSetupActivityPresenter.isFlagFour() || lockSetupActivityPresenter.isFlagThree()) {
            lock_set_nav_bar.setVisibility(View.VISIBLE);
            gesture_setup_hit_tx.setVisibility(View.INVISIBLE);
            customer_head_portriait_lock_set.setVisibility(View.INVISIBLE);
            login_user_info.setVisibility(View.INVISIBLE);
            if (lockSetupActivityPresenter.isFlagFour()) {
                lock_set_text_tx.setText(R.string.setting_new_unlock_pattern);
                tv_sub_nb_center.setText(R.string.gs_act_modify);
            } else {
                lock_set_text_tx.setText(R.string.setting_unlock_pattern);
                tv_sub_nb_center.setText(R.string.gs_act_setup);
            }
        } else {
            lock_set_nav_bar.setVisibility(View.GONE);
            gesture_setup_hit_tx.setVisibility(View.VISIBLE);
            customer_head_portriait_lock_set.setVisibility(View.VISIBLE);
            login_user_info.setVisibility(View.VISIBLE);
            lock_set_text_tx.setText(getString(R.string.setting_unlock_pattern));
        }
        //endregion 页面元素 区分

        lockPatternView = (LockPatternView) findViewById(R.id.set_lock_pattern);
        lockPatternView.setOnPatternListener(this);

        // Stealth mode is a per-user preference keyed by "mInStealthMode" plus the YstID and
        // defaults to false; it is stored on the state object and passed to the pattern view.
        lockSetupActivityPresenter.inStealthMode = (Boolean) SharedPrefUtils.getSharedPreference(this, "mInStealthMode" + lockSetupActivityPresenter.getUser().getYstID(), Boolean.valueOf(false));
        lockPatternView.setInStealthMode(lockSetupActivityPresenter.inStealthMode);

        // Every rebuild starts at step 1, which updateView turns into an empty pattern with input
        // on.
        lockSetupActivityPresenter.gestureState = 1;

        updateView();

        // The reset link is looked up only after updateView runs; that works because step 1 does
        // not touch it, and only steps 2 and 4, which follow user input, change its visibility.
        reset = (TextView) findViewById(R.id.gesture_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPattern();
            }
        });
    }

    /**
     * Same aspect wrapping as quitGestureSet, logged under "ResetPattern"; it is reached from both
     * the navigation-bar button and the on-screen reset link.
     */
    @AppEventLog("ResetPattern")
    private void resetPattern() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_resetPattern, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.ResetPatternClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockSetupActivity.class.getDeclaredMethod("resetPattern").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockSetupActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void resetPattern_aroundBody2(LockSetupActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.resetPattern_proceed();
    }

    /**
     * The prompt goes back to blue (it may be red after a short or mismatched pattern), and its
     * wording depends on isFlagFour; step 1 then clears the stored first pattern so the next
     * drawing counts as a new first entry.
     */
    private void resetPattern_proceed() {
        lock_set_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
        if (lockSetupActivityPresenter.isFlagFour()) {
            lock_set_text_tx.setText(getString(R.string.setting_new_unlock_pattern));
        } else {
            lock_set_text_tx.setText(getString(R.string.setting_unlock_pattern));
        }
        lockSetupActivityPresenter.gestureState = 1;
        updateView();
    }

    /**
     * Static join-point metadata for resetPattern, built once and reused on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_resetPattern = new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class).makeMethodSig(2, "resetPattern", LockSetupActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Nothing is filled in when there is no loaded user. The hint is picked by the first check
     * that passes, in order: isGestureUnset, isGestureSet, isFlagTwo, and otherwise empty text.
     */
    private void initCurrentUserInfo() {

        //region 当前用户名、sapID、头像、辅助文本信息提示
        if (lockSetupActivityPresenter.getUser() != null) {

            //用户名/sapID
            login_user_info.setText(lockSetupActivityPresenter.getUser().getName() + "/" + lockSetupActivityPresenter.getUser().getSapID());

            //辅助提示语
            if (lockSetupActivityPresenter.isGestureUnset()) {
                //第一次登陆
                gesture_setup_hit_tx.setText(R.string.gs_set_firstlogin_hit);
            } else if (lockSetupActivityPresenter.isGestureSet()) {
                //忘记密码
                gesture_setup_hit_tx.setText(R.string.gs_set_forgetpwd_hint);
            } else if (lockSetupActivityPresenter.isFlagTwo()) {
                gesture_setup_hit_tx.setText(R.string.gs_set_inputerror_hint);
            } else {
                //其它
                gesture_setup_hit_tx.setText("");
            }
            // The avatar is loaded by the user's YstID together with the hash of the small photo.
            AvatarLoader.showAvatarWithHash(customer_head_portriait_lock_set, lockSetupActivityPresenter.getUser().getYstID(), lockSetupActivityPresenter.getUser().getSmallPhotoHash());
        }
        //endregion 当前用户名、sapID、头像、辅助文本信息提示
    }

    /**
     * Applies the current step to the views. Step 1 is the empty start, step 2 shows the first
     * pattern, step 3 clears it for confirmation, and step 4 either finishes setup or marks a
     * mismatch.
     */
    private void updateView() {
        switch (lockSetupActivityPresenter.gestureState) {
            // --The user is choosing the first pattern
            case 1:
                // --Initial state for the view
                lockSetupActivityPresenter.patternPoints = null;
                // Resetting verified here means a stale match from an earlier round cannot carry
                // over into the next step 4.
                lockSetupActivityPresenter.verified = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;

            // --The first pattern was recorded and is at least four dots long
            case 2:
                // Input is disabled while the first pattern shows; half a second later state 3
                // clears it for the confirmation. The reset link is shown only on the first-login path.
                lockPatternView.disableInput();
                // The delayed step change runs on the view's message queue, so it also runs on the
                // UI thread and can call updateView directly.
                lockPatternView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockSetupActivityPresenter.gestureState = 3;
                        updateView();
                    }
                }, 500);
                //修改或设置模式下不显示重置按钮
                if (lockSetupActivityPresenter.isFlagFour() || lockSetupActivityPresenter.isFlagThree()) {
                    reset.setVisibility(View.INVISIBLE);
                } else {
                    reset.setVisibility(View.VISIBLE);
                }
                break;

            // --Intermediate state for the view
            case 3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;

            // --The user re-entered the pattern for confirmation
            case 4:
                // On a match, input is locked so no further pattern can start another save, and
                // then the mode decides the outcome: isFlagFour modifies, isFlagThree sets up, and
                // any other case saves and logs in.
                if (lockSetupActivityPresenter.verified) {//verify
                    // --Final state for the view
                    reset.setVisibility(View.INVISIBLE);
                    lockPatternView.disableInput();
                    if (lockSetupActivityPresenter.isFlagFour()) {
                        //修改
                        modifyGesture();
                    } else if (lockSetupActivityPresenter.isFlagThree()) {
                        //设置手势密码
                        setUseGesture();
                    } else {
                        // --First setup: save the pattern and log in
                        saveUserGesturePwd();
                        // Saving must come first, because doGestureLoginOK finishes the activity.
                        doGestureLoginOK();
                    }
                } else {//second verify failed
                    // On a mismatch the step stays at 4 and the first pattern is kept, so each new
                    // attempt is checked against that same first pattern until it matches or the
                    // user resets.
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Aspect-wrapped like the others and logged as "ModifyGesturePwd".
     */
    @AppEventLog("ModifyGesturePwd")
    private void modifyGesture() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_modifyGesture, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.gesture.ModifyGestureClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockSetupActivity.class.getDeclaredMethod("modifyGesture").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockSetupActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void modifyGesture_aroundBody4(LockSetupActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.modifyGesture_proceed();
    }

    /**
     * Saves the new pattern, shows the success toast and closes the screen without opening
     * anything else.
     */
    private void modifyGesture_proceed() {
        saveUserGesturePwd();
        ToastUtil.showToast(this, getString(R.string.modify_gesture_success));
        finish();
    }

    /**
     * Static join-point metadata for modifyGesture, built once and reused on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_modifyGesture = new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class).makeMethodSig(2, "modifyGesture", LockSetupActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Unlike the other wrapped actions, this one goes through aroundEventCallWithExtInfo and
     * returns the map built by setUseGesture_proceed, so that extra log information can travel
     * with the event.
     */
    @AppEventLog("SetPwdType")
    private Map<String, String> setUseGesture() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setUseGesture, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.gesture.SetUseGestureClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LockSetupActivity.class.getDeclaredMethod("setUseGesture").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LockSetupActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder that passes on the returned map from the instance method.
     */
    static final Map<String, String> setUseGesture_aroundBody6(LockSetupActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setUseGesture_proceed();
    }

    /**
     * The returned map is getLogExtInfo (language, fromView, mode) with "pwdType" set to
     * "gesture". For example, from the English option in set mode it holds language=en, mode=set,
     * pwdType=gesture.
     */
    private Map<String, String> setUseGesture_proceed() {
        saveUserGesturePwd();
        ToastUtil.showToast(this, getString(R.string.setting_gesture_success));
        finish();
        Map<String, String> extInfo = getLogExtInfo();
        extInfo.put("pwdType", "gesture");
        return extInfo;
    }

    /**
     * Static join-point metadata for setUseGesture, built once; it records a Map return type,
     * unlike the void actions.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setUseGesture = new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LockSetupActivity.java", LockSetupActivity.class).makeMethodSig(2, "setUseGesture", LockSetupActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Encodes the confirmed first pattern with GesturePatternCodec and puts it on the user record.
     * It also clears the numeric password, sets the gesture setup flag to -1 and writes the cache
     * through ApplicationData. With no user loaded nothing is stored, but callers still go on to
     * their toast, login or finish.
     */
    public void saveUserGesturePwd() {
        String saveResult = GesturePatternCodec.toPatternString(lockSetupActivityPresenter.patternPoints);
        CacheDataBean.UserDataBean user = lockSetupActivityPresenter.getUser();
        if (user != null) {
            user.setGesturePwd(saveResult);
            user.setNumPwd(null);
            user.setGestureSetupFlag(-1);
            ApplicationData.getInstance().saveCacheData(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // --Implementation of the interface defined in
    // --LockPatternView.OnPatternListener
    @Override
    public void onPatternStart() {
        // --Nothing to be done at this event
        Log.d(TAG, "onPatternStart");
    }

    /**
     * Only logs; clearing a pattern does not change the setup step.
     */
    @Override
    public void onPatternCleared() {
        // --As in the previous case, nothing to be done at this stage
        Log.d(TAG, "onPatternCleared");
    }

    /**
     * Only logs; nothing is checked per cell, and length is checked once the whole pattern is
     * done.
     */
    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    // --The pattern was just detected
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // This is the only place the step moves forward from user input. Whether patternPoints is
        // null tells a first entry apart from a confirmation.
        Log.d(TAG, "onPatternDetected");
        // --The pattern was detected but it was too short so display
        // --and error and do nothing else
        if (pattern.size() < 4) {

            // With fewer than four cells (for example a three-cell stroke) the step and
            // patternPoints stay as they were, so on a first entry the next drawing is still
            // treated as the first pattern.
            lock_set_text_tx.setTextColor(Color.RED);
            lock_set_text_tx.setText(R.string.lockpattern_recording_incorrect_too_short);

            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

            // --The pattern is valid so we advance to the next step
        } else {
            // --If we're in step 1, then we must save the pattern and
            // --proceed to step 2
            if (lockSetupActivityPresenter.patternPoints == null) {
                // The cells are copied into a new list so that the stored first pattern does not
                // depend on the list object the view passed in.
                lockSetupActivityPresenter.patternPoints = new ArrayList<LockPatternView.Cell>(pattern);

                Log.d(TAG, "choosePattern recorded");

                lock_set_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
                if (lockSetupActivityPresenter.isFlagFour()) {
                    lock_set_text_tx.setText(R.string.setting_new_unlock_pattern_again);
                } else {
                    lock_set_text_tx.setText(R.string.setting_unlock_pattern_again);
                }

                // --we are at the second step, so let's set the state
                // --and update the view
                lockSetupActivityPresenter.gestureState = 2;
                updateView();

                // --Otherwise, in step 2, the user just finished re-entering
                // --their pattern so let's validate the pattern
            } else
            // --Validate the pattern
            {
                Log.d(TAG, "pattern entered for confirmation");
                // List.equals compares size and order cell by cell, so the same cells drawn in a
                // different order count as a mismatch.
                if (lockSetupActivityPresenter.patternPoints.equals(pattern)) {
                    Log.d(TAG, "pattern confirmed");
                    lockSetupActivityPresenter.verified = true;
                } else {
                    lockSetupActivityPresenter.verified = false;
                    lock_set_text_tx.setTextColor(Color.RED);
                    lock_set_text_tx.setText(getString(R.string.inconsistent_with_the_last));
                }
                // --Set the correct state and refresh the view
                lockSetupActivityPresenter.gestureState = 4;
                updateView();
            }
        }
    }

    /**
     * In the modify or set-up modes, back just closes the screen. On the first-login path back
     * never leaves this screen alone: a second press within 2000 ms closes every activity, and
     * otherwise an exit hint is shown.
     */
    @Override
    public void onBackPressed() {
        if (lockSetupActivityPresenter.isFlagFour() || lockSetupActivityPresenter.isFlagThree()) {
            finish();
            return;
        }
        // For example, a press at 10,000 ms shows the toast and stores 10,000; a second press at
        // 11,500 ms passes 12,000 > 11,500 and closes all activities, while one at 12,500 ms only
        // shows the toast again.
        if ((lockSetupActivityPresenter.lastLoginTime + 2000) > System.currentTimeMillis()) {
            ActivityStack.finishAll();
        } else {
            ToastUtil.showToast(this, getString(R.string.app_exit_tips));
        }
        // The timestamp is updated on every press, so each toast starts a new two-second window.
        lockSetupActivityPresenter.lastLoginTime = System.currentTimeMillis();
    }

    /**
     * Starts a fresh first entry with the default blue set-up prompt, using the same step 1 reset
     * as resetPattern.
     */
    private void doGestureLoginFail() {
        lock_set_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
        lock_set_text_tx.setText(getString(R.string.setting_unlock_pattern));
        lockSetupActivityPresenter.gestureState = 1;
        updateView();
    }

    /**
     * Completes the first-login path: it updates the shared "businessSysLogin" map, starts
     * GestureLoginService, records the login time and opens the main container.
     */
    private void doGestureLoginOK() {
        HashMap<String, Object> sHashMap = MainApplication.getInstance().getSharedData();
        // The map is created when it is missing; the put back into the shared data is what makes a
        // newly created map visible to other readers.
        HashMap hashmap = (HashMap) sHashMap.get("businessSysLogin");
        if (hashmap == null) {
            hashmap = new HashMap();
        }
        // The exit time is stored as a millisecond string. The lifetime is Long.MAX_VALUE as a
        // string, which is how "never expires" is written here.
        hashmap.put("bsl_exittime", "" + new Date().getTime());
        //设置手势密码成功后，永久有效
        hashmap.put("bsl_loginLifeTime", "" + Long.MAX_VALUE);
        sHashMap.put("businessSysLogin", hashmap);
        Intent gestureLoginService = new Intent(this, GestureLoginService.class);
        gestureLoginService.putExtra("hasGestureLogin", true);
        AppUtils.startServiceCompat(this, gestureLoginService);

        lockSetupActivityPresenter.saveLoginTime();

        Intent timeoutActivityIntent = null;
        // The same option check picks the container here and the "zh" or "en" language tag in
        // getLogExtInfo: the option being disabled leads to ContainerActivity and the zh tag.
        if (HailStateHelper.isOptionDisabled(this)) {
            timeoutActivityIntent = new Intent(this, ContainerActivity.class);
        }else{
            timeoutActivityIntent = new Intent(this, SimplifiedContainerActivity.class);
        }

        timeoutActivityIntent.putExtra("hasGestureLogin", true);
        // Notification data from the intent that opened this screen is passed on to the container,
        // so it is not lost when this screen finishes.
        SessionHelper.forwardNotificationIntent(this, getIntent(), timeoutActivityIntent);
        startActivity(timeoutActivityIntent);

        //关闭推送
        ApplicationData.getInstance().setPushEnabled(false);
        // Push and debug-log saving are both switched off only after the container has been
        // started, and just before the screen closes.
        ApplicationData.getInstance().setDebugEnabled(false);//关闭debug日志存储
        finish();

    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch. It is not shown while the
     * activity is finishing or when it is already on screen, so repeated calls do not stack
     * dialogs.
     */
    @Override
    public void showLoadProgress() {
        if (mLoadProgress == null) {
            mLoadProgress = new LoadingDialog(this);
            mLoadProgress.setCancelable(false);
            mLoadProgress.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }
    }

    @Override
    public void dismissLoadProgress() {
        // A call with no dialog does nothing, so it can be made more than once.
        if (mLoadProgress != null) {
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }

    @Override
    public String getLogViewId() {
        return "GesturePwdSet";
    }

    /**
     * A new map is built on each call. "mode" is "modify" only when isFlagFour holds; the
     * isFlagThree and first-login paths are both logged as "set".
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<>();

        //region 中英文版 标识
        if (HailStateHelper.isOptionDisabled(this)) {
            extInfo.put("language", "zh");
        } else {
            extInfo.put("language", "en");
        }
        //endregion 中英文版 标识

        extInfo.put("fromView", fromView);
        extInfo.put("mode", lockSetupActivityPresenter.isFlagFour() ? "modify" : "set");
        return extInfo;
    }

    /**
     * Generic cast trick: since T is erased, the cast is not checked at run time, so the original
     * Throwable, checked or not, is thrown as it is. The declared RuntimeException return type
     * only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

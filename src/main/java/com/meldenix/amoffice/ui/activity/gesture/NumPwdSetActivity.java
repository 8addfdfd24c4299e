/*
 * Screen where the user sets or changes a six-digit numeric password by typing it twice on a
 * KeyboardView. handleKeyborad fills firstPwd and switches the prompt to confirmation at six
 * characters, then fills secondPwd. Matching entries are saved on the session user, which also
 * clears the gesture password, and the activity finishes; a mismatch shakes and vibrates the
 * display and clears only secondPwd. The same six slot images show whichever entry is in progress.
 * The back arrow and reset actions run through AppEventLogAspect.aroundEventCall via closures, and
 * the success paths log an event through AppLogUtils.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.aop.AppEventLogAspect;
import app.data.ApplicationData;
import app.util2.AppLogUtils;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NumPwdSetActivity extends BaseActivity implements
        LogInfo {
    /**
     * Cached AppEventLog annotations of cancelSetDigitalPwd and resetDigitalPwd, read by
     * reflection on the first call and reused after that.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * Static join point parts, built once in ajc$preClinit and passed to Factory.makeJP on each
     * advised call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private List<ImageView> numPwds = new ArrayList<ImageView>(6);
    /**
     * First entry, built up to six characters. Once it has six, key presses go to secondPwd
     * instead.
     */
    private String firstPwd = "";
    /**
     * Confirmation entry, compared with firstPwd once it reaches six characters.
     */
    private String secondPwd = "";
    private ImageView iv_sub_nb_left;
    private TextView tv_sub_nb_center;
    private TextView tv_num_pwd_set;
    /**
     * Taken from the isModifyNumPwd intent extra. It selects the new-password or first-time
     * prompts, the success text and the logged event name.
     */
    private boolean isModify = false;
    private LinearLayout ll_num_set;
    private TranslateAnimation animation;
    private Vibrator mVibrator;
    /**
     * Session user read at creation; it receives the new password on success.
     */
    private CacheDataBean.UserDataBean currentUser;

    static {
        // Runs at class load, so both join point parts exist before any advised method is called.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NumPwdSetActivity.java", NumPwdSetActivity.class);
        // Signature of cancelSetDigitalPwd as a method-execution join point, which the aspect
        // reads through the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "cancelSetDigitalPwd",
                        "com.meldenix.amoffice.ui.activity.gesture.NumPwdSetActivity", "", "", "", "void"), 305);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "resetDigitalPwd",
                        "com.meldenix.amoffice.ui.activity.gesture.NumPwdSetActivity", "", "", "", "void"), 315);
    }

    @Override
    protected void doOnCreate() {
        currentUser = SessionHelper.getCurrentUser();
        // A missing extra means first-time setup rather than modification.
        isModify = getIntent().getBooleanExtra("isModifyNumPwd",
                false);
        initViews();
    }

    protected void initViews() {
        // Phones are locked to portrait; tablets keep free rotation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_num_pwd_setup);
        initNavigationBar();
        initViewControls();
    }

    private void initViewControls() {
        // Both entries start empty, so the first key press goes to firstPwd.
        firstPwd = "";
        secondPwd = "";

        tv_num_pwd_set = (TextView) findViewById(R.id.tv_num_pwd_set);
        ll_num_set = (LinearLayout)findViewById(R.id.ll_num_set);
        tv_num_pwd_set.setTextColor(getResources().getColor(
                R.color.choose_text_color));
        if (isModify)
            tv_num_pwd_set.setText(R.string.input_new_num_pwd);
        else
            tv_num_pwd_set.setText(R.string.input_num_pwd);

        ImageView num_pwd_1 = (ImageView) findViewById(R.id.num_pwd_1);
        ImageView num_pwd_2 = (ImageView) findViewById(R.id.num_pwd_2);
        ImageView num_pwd_3 = (ImageView) findViewById(R.id.num_pwd_3);
        ImageView num_pwd_4 = (ImageView) findViewById(R.id.num_pwd_4);
        ImageView num_pwd_5 = (ImageView) findViewById(R.id.num_pwd_5);
        ImageView num_pwd_6 = (ImageView) findViewById(R.id.num_pwd_6);
        // Clearing first keeps the list at exactly six images if this runs again.
        numPwds.clear();
        numPwds.add(num_pwd_1);
        numPwds.add(num_pwd_2);
        numPwds.add(num_pwd_3);
        numPwds.add(num_pwd_4);
        numPwds.add(num_pwd_5);
        numPwds.add(num_pwd_6);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        // Keys come from the keyboard_number_only XML; their codes reach handleKeyborad through
        // onKey.
        Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard_number_only);
        keyboardView.setKeyboard(mKeyboard);
        keyboardView.setEnabled(true);
        // No key preview popup is shown while typing.
        keyboardView.setPreviewEnabled(false);
        keyboardView
                .setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                    @Override
                    public void swipeUp() {
                    }

                    @Override
                    public void swipeRight() {
                    }

                    @Override
                    public void swipeLeft() {
                    }

                    @Override
                    public void swipeDown() {
                    }

                    @Override
                    public void onText(CharSequence keyCode) {
                    }

                    @Override
                    public void onRelease(int keyCode) {
                    }

                    @Override
                    public void onPress(int keyCode) {
                    }

                    @Override
                    public void onKey(int keyCode, int[] keyCodes) {
                        // Only key events are used; the swipe, press, release and text callbacks
                        // do nothing.
                        handleKeyborad(keyCode);
                    }

                });

    }

    private void handleKeyborad(int keyCode) {
        // -2 (Keyboard.KEYCODE_MODE_CHANGE) is ignored. -5 (Keyboard.KEYCODE_DELETE) removes the
        // last character of whichever entry is in progress.
        if (keyCode == -2) {
            return;
        } else if (keyCode == -5) {
            if (!TextUtils.isEmpty(firstPwd)) {
                // While the first entry has 1–5 characters, delete unlights its last slot and
                // trims it; e.g. "12" clears slot 1 and becomes "1".
                if (firstPwd.length() > 0 && firstPwd.length() < 6) {
                    numPwds.get(firstPwd.length() - 1)
                            .setImageResource(
                                    R.drawable.num_pwd_unset);
                    firstPwd = firstPwd.substring(0,
                            firstPwd.length() - 1);
                    return;
                } else if (firstPwd.length() == 6) {
                    if (!TextUtils.isEmpty(secondPwd)
                            && secondPwd.length() > 0
                            && secondPwd.length() < 6) {
                        numPwds.get(secondPwd.length() - 1)
                                .setImageResource(
                                        R.drawable.num_pwd_unset);
                        secondPwd = secondPwd.substring(0,
                                secondPwd.length() - 1);
                        return;
                    }
                }
            }
        } else if (TextUtils.isEmpty(firstPwd)) {
            // The key code is appended as a char, so a code of 49 adds '1'. The slot at the new
            // length minus one is then lit.
            firstPwd += (char) keyCode;
            numPwds.get(firstPwd.length() - 1)
                    .setImageResource(R.drawable.num_pwd_set);
        } else if (firstPwd.length() > 0
                && firstPwd.length() < 5) {
            // 第一次输入数字密码未完成
            firstPwd += (char) keyCode;
            numPwds.get(firstPwd.length() - 1)
                    .setImageResource(R.drawable.num_pwd_set);
        } else if (firstPwd.length() == 5) {
            // 第一次输入数字密码已满（待第二次输入）
            firstPwd += (char) keyCode;
            numPwds.get(firstPwd.length() - 1)
                    .setImageResource(R.drawable.num_pwd_set);
            // All slots reset so the same six images can show the confirmation. firstPwd keeps its
            // six characters, which sends later keys to the second-entry branch.
            clearNumPwdView();
            tv_num_pwd_set.setTextColor(getResources()
                    .getColor(R.color.choose_text_color));
            if (isModify)
                tv_num_pwd_set.setText(R.string.confirm_new_num_pwd);
            else
                tv_num_pwd_set.setText(R.string.confirm_num_pwd);
        } else if (firstPwd.length() == 6) {
            // 第二次输入数字密码
            if (TextUtils.isEmpty(secondPwd)) {
                // The second entry mirrors the first. Once secondPwd has six characters, further
                // keys match no branch and are ignored until the error animation clears it.
                secondPwd += (char) keyCode;
                numPwds.get(secondPwd.length() - 1)
                        .setImageResource(
                                R.drawable.num_pwd_set);
            } else if (secondPwd.length() > 0
                    && secondPwd.length() < 5) {
                secondPwd += (char) keyCode;
                numPwds.get(secondPwd.length() - 1)
                        .setImageResource(
                                R.drawable.num_pwd_set);
            } else if (secondPwd.length() == 5) {
                // 第二次输入数字密码已满
                secondPwd += (char) keyCode;
                numPwds.get(secondPwd.length() - 1)
                        .setImageResource(
                                R.drawable.num_pwd_set);
                // Plain string equality; e.g. "123456" against "123465" fails and goes to the
                // mismatch branch.
                if (firstPwd.equals(secondPwd)) {
                    // The timestamp is taken before saving and is passed to the log call as the
                    // event's start time.
                    String logDataTime=DateUtil.formatServerTimeWithMillis(NumPwdSetActivity.this);
                    clearNumPwdView();
                    // 保存设置的数字密码
                    currentUser.setNumPwd(firstPwd);
                    // Setting a numeric password removes any gesture password and deletes the
                    // per-user mInStealthMode preference, keyed by the user's YstID.
                    currentUser.setGesturePwd(null);
                    SharedPrefUtils.removeSharedPreference(NumPwdSetActivity.this,
                            "mInStealthMode"
                                    + currentUser.getYstID());
                    // Writes the cache so the new password persists beyond this screen.
                    ApplicationData.getInstance().saveCacheData(NumPwdSetActivity.this);
                    tv_num_pwd_set
                            .setTextColor(getResources()
                                    .getColor(
                                            R.color.choose_text_color));
                    if (isModify) {
                        tv_num_pwd_set
                                .setText(R.string.num_pwd_modify_success);
                        ToastUtil.showToast(NumPwdSetActivity.this,getString(R.string.num_pwd_modify_success));
                        //埋点
                        AppLogUtils.getInstance().logEventWithStart(NumPwdSetActivity.this, "ModifyDigitalPwd", getLogViewId(), logDataTime, null);
                    } else {
                        tv_num_pwd_set
                                .setText(R.string.num_pwd_set_success);
                        ToastUtil.showToast(NumPwdSetActivity.this,getString(R.string.num_pwd_set_success));
                        // getLogExtInfo builds a new map on each call, so adding pwdType here
                        // affects only this event.
                        Map<String, String> enterParam = getLogExtInfo();
                        enterParam.put("pwdType", "digital");//数字密码
                        //埋点
                        AppLogUtils.getInstance().logEventWithStart(NumPwdSetActivity.this, "SetPwdType", getLogViewId(), logDataTime, enterParam);
                    }
                    // Success closes the screen without the slide transition used by the back
                    // paths.
                    finish();
                } else {
                    // 两次数字密码不一致
                    tv_num_pwd_set.setText(R.string.num_pwd_not_same);
                    // The prompt stays red until reset or a later successful match restores the
                    // normal colour.
                    tv_num_pwd_set.setTextColor(Color.RED);
                    // Only secondPwd is cleared when the shake ends, so the user retries the
                    // confirmation and keeps the first entry.
                    startNumPwdErrAnimation();
                }
            }
        }
    }

    // 初始化NavigationBar
    private void initNavigationBar() {
        TextView tv_sub_nb_right;
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        if (isModify)
            tv_sub_nb_center.setText(R.string.modify_num_pwd);
        else
            tv_sub_nb_center.setText(R.string.set_num_pwd);
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        // The back arrow leaves the screen through the logged cancelSetDigitalPwd.
        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSetDigitalPwd();
            }
        });
        tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        // The right-hand button restarts entry from the first password through the logged
        // resetDigitalPwd.
        tv_sub_nb_right.setText(R.string.reset);
        tv_sub_nb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDigitalPwd();
            }
        });
    }
    @AppEventLog("CancelSetDigitalPwd")
    private void cancelSetDigitalPwd()
    {
        // Builds a join point for this call and a closure holding this activity and that join
        // point, then passes both with the method's AppEventLog annotation to
        // AppEventLogAspect.aroundEventCall. The real work in cancelSetDigitalPwd_aroundBody0 runs
        // only if that advice proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            Object[] args = new Object[]{this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CancelSetDigitalPwdClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The reflective lookup runs only while the cache is empty.
            if (annotation == null) {
                annotation = NumPwdSetActivity.class.getDeclaredMethod("cancelSetDigitalPwd")
                        .getAnnotation(AppEventLog.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundEventCall(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            // Passes any Throwable on unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    /**
     * Closes the screen with the same reverse slide as onBackPressed.
     */
    static final void cancelSetDigitalPwd_aroundBody0(NumPwdSetActivity activity, JoinPoint joinPoint) {
        activity.finish();
        activity.overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @AppEventLog("ResetDigitalPwd")
    private void resetDigitalPwd()
    {
        try {
            // Same flow as cancelSetDigitalPwd, but with the second join point part, a
            // ResetDigitalPwdClosure and the cached annotation of resetDigitalPwd.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            Object[] args = new Object[]{this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ResetDigitalPwdClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = NumPwdSetActivity.class.getDeclaredMethod("resetDigitalPwd")
                        .getAnnotation(AppEventLog.class);
                ajc$anno$1 = annotation;
            }
            aspect.aroundEventCall(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Clears the slots, restores the prompt colour and the first-entry text for the current mode,
     * and empties both entries.
     */
    static final void resetDigitalPwd_aroundBody2(NumPwdSetActivity activity, JoinPoint joinPoint) {
        activity.clearNumPwdView();
        activity.tv_num_pwd_set.setTextColor(activity.getResources().getColor(
                R.color.choose_text_color));
        if (activity.isModify)
            activity.tv_num_pwd_set.setText(R.string.input_new_num_pwd);
        else
            activity.tv_num_pwd_set.setText(R.string.input_num_pwd);
        // Emptying firstPwd sends the next key back to the first-entry branch of handleKeyborad.
        activity.firstPwd = "";
        activity.secondPwd = "";
    }

    /**
     * 清空数字密码
     */
    private void clearNumPwdView() {
        // Only the images are reset; clearing the strings is left to each caller.
        for (ImageView pwd : numPwds) {
            pwd.setImageResource(R.drawable.num_pwd_unset);
        }
    }
    /**
     * 数字密码确认错误动画效果
     */
    public void startNumPwdErrAnimation() {
        // The vibrator is fetched once and cached.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
        if (animation == null) {
            // Four 100 ms passes of 5 px in alternating directions end at the start position.
            animation = new TranslateAnimation(0, -5, 0, 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(100);
            animation.setRepeatCount(3);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mVibrator.vibrate(500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // firstPwd stays at six characters, so the next keys are taken as a fresh
                    // confirmation.
                    secondPwd = "";
                    clearNumPwdView();
                }
            });
        }
        // Starting the same animation object again restarts it on each mismatch.
        ll_num_set.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // The back key finishes directly with the slide transition and does not pass through the
        // logging aspect.
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * 埋点需要
     */
    @Override
    public String getLogViewId() {
        // Fixed view id attached to the events this screen logs.
        return "DigitalPwdSet";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map=new HashMap<String, String>();
        // language is "zh" when HailStateHelper.isOptionDisabled returns true and "en" otherwise.
        if(HailStateHelper.isOptionDisabled(NumPwdSetActivity.this)){
            map.put("language", "zh");
        }else{
            map.put("language","en");
        }
        return map;
    }

    // 原样抛出异常，不要求声明受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Lets a signed-in user change their gesture unlock pattern in three phases: verify the current
 * pattern, draw a new one, then draw it again to confirm. Finished drawings arrive from
 * LockPatternView in onPatternDetected, which checks them against the presenter's step number and
 * error count, moves the step forward, and calls updateView to clear, enable or lock the grid for
 * that step. Five wrong attempts at the old pattern start a two-hour lockout, shown as a countdown
 * that updateLockHint refreshes every second. doOnCreate only asks the presenter to load the user.
 * The layout is built in initControls, which onConfigurationChanged runs again.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.gesture.GesturePatternCodec;
import app.gesture.GestureSetupPresenter;
import app.security.GesturePasswordContract;
import app.util2.SessionHelper;
import avatar.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class LockModifyActivity extends BaseActivity implements LockPatternView.OnPatternListener, GesturePasswordContract.GestureView {

    private static final String TAG = "LockModifyActivity";
    private LockPatternView lockPatternView;
    /**
     * Created with this activity as its view. It holds the pattern step, the error count and
     * lockout timing, the stored pattern and the user that the activity reads back.
     */
    private GesturePasswordContract.GesturePresenter lockModifyActivityPresenter = new GestureSetupPresenter(this);
    /**
     * First drawing of the new pattern. While it is null, the next valid drawing counts as the
     * first entry. Once it is set, every later drawing is compared against it.
     */
    private List<LockPatternView.Cell> choosePattern;
    private TextView reset;
    /**
     * Set to true only when the second drawing matched choosePattern. In step 4, updateView reads
     * it to decide whether to save and finish or to reject.
     */
    private boolean confirm = false;

    private TextView cancel;
    private boolean mInStealthMode;//是否显示路线
    private TextView lock_show_text_tx;//路线提示
    private TextView login_user_info;//当前登录用户
    private ImageView customer_head_portriait_lock_set;//当前登录用户头像
    /**
     * Wrapped in one Runnable instance so removeCallbacks can cancel a pending tick before it is
     * reposted. This keeps two countdown loops from running at once.
     */
    private Runnable updateLockHint = new Runnable() {
        @Override
        public void run() {
            updateLockHint();
        }
    };

    @Override
    protected void doOnCreate() {
        lockModifyActivityPresenter.loadUser();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyUserLocale(this);
        LocaleUtils.applyUserLocale(getApplicationContext());
        // Rerunning initControls calls setContentView again, so every view is inflated anew with
        // strings in the user's locale and its listeners are attached again. A pattern half-drawn
        // on the old grid is not carried over.
        initControls(SessionHelper.getCurrentUser());
    }

    @Override
    public void initControls(CacheDataBean.UserDataBean user) {
        // Phones stay in portrait. Tablets may rotate, which is why updateLockHint picks a
        // separate landscape string.
        if(!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_lock_modify);
        lockPatternView = (LockPatternView) findViewById(R.id.modify_lock_pattern);
        lockPatternView.setOnPatternListener(this);
        // Stealth mode is stored per user under "mInStealthMode" plus the user's YstID, and
        // defaults to false. user must be non-null here.
        mInStealthMode = (Boolean) SharedPrefUtils.getSharedPreference(this,"mInStealthMode" + user.getYstID(),false);
        lockPatternView.setInStealthMode(mInStealthMode);

        //显示当前登录用户头像
        customer_head_portriait_lock_set = (ImageView) findViewById(R.id.customer_head_portriait_lock_modify);

        //路线提示
        lock_show_text_tx=(TextView)findViewById(R.id.lock_modify_text_tx);

        // 忘记手势密码
        findViewById(R.id.left_modify_gesture_text_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetGesture(LockModifyActivity.this);
            }
        });

        //当前登录用户信息
        login_user_info = (TextView)findViewById(R.id.login_user_info);
        // Must run after login_user_info and the avatar ImageView have been looked up, because it
        // writes to both.
        initCurrentUserInfo();//初始化登录用户信息
        reset=(TextView)findViewById(R.id.gesture_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lock_show_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
                lock_show_text_tx.setText(getString(R.string.set_new_unlock_pattern));

                // Jumps straight to step 1 without verifying the old pattern again. In updateView
                // that discards choosePattern and confirm, so entry of the new pattern starts
                // over.
                lockModifyActivityPresenter.setPatternStep(1);
                updateView();
            }

        });
        cancel=(TextView)findViewById(R.id.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The error state is restored through the presenter every time the activity becomes
        // visible, before any drawing is checked.
        lockModifyActivityPresenter.restoreErrors();
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    /**
     * While the lock is active, remaining time is 7200000 ms minus the time since the error. For
     * example, 30 minutes elapsed shows 5400000 ms formatted by DateUtil. The method then reposts
     * itself after 1000 ms. The loop ends once isLockExpired turns true, which resets the errors
     * and shows the normal prompt.
     */
    private void updateLockHint() {
        //当前时间大于两个小时时，此处才会执行
        if (lockModifyActivityPresenter.isLockExpired()) {
            lockModifyActivityPresenter.resetErrors();
            if (lock_show_text_tx != null) {
                lock_show_text_tx.setTextColor(getResources().getColor(
                        R.color.choose_text_color));
                lock_show_text_tx.setText(R.string.gs_act_last_pwd);
            }
        } else {
            if (lock_show_text_tx != null) {
                long leftTime = lockModifyActivityPresenter.getTimeSinceError();
                lock_show_text_tx.setTextColor(Color.RED);
                if(AppUtils.isTablet(this) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    lock_show_text_tx.setText(getString(R.string.gesture_passwd_locked_land, DateUtil
                            .formatDuration(7200000L - leftTime)));
                }else {
                    lock_show_text_tx.setText(getString(R.string.gesture_passwd_locked, DateUtil
                            .formatDuration(7200000L - leftTime)));
                }
                lock_show_text_tx.postDelayed(updateLockHint, 1000);
            }
        }
    }


    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // Step 0 checks the existing pattern. Every other step is handled as entry of a new
        // pattern.
        if (lockModifyActivityPresenter.getPatternStep() == 0) {
            //验证原有手势密码
            if (lockModifyActivityPresenter.getErrorCount() >= 5) {
                if (!lockModifyActivityPresenter.isLockExpired()) {//当前时间小于两个小时
                    lock_show_text_tx.removeCallbacks(updateLockHint);
                    lock_show_text_tx.post(updateLockHint);
                    return;
                } else {
                    //大于两个小时后，重置错误次数
                    lockModifyActivityPresenter.resetErrors();
                }
            }
            //验证旧密码
            if (pattern.equals(lockModifyActivityPresenter.getPatternPoints())) {
                lockModifyActivityPresenter.resetErrors();
                lock_show_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
                lock_show_text_tx.setText(getString(R.string.set_new_unlock_pattern));
                lockModifyActivityPresenter.setPatternStep(1);

                updateView();
            } else {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // The counter is incremented before checkErrorLimit runs. After the second miss,
                // for example, the hint shows 5 minus 2, so 3 tries left.
                lockModifyActivityPresenter.incrementErrors();
                //检测是连续错误限制5次了
                if (lockModifyActivityPresenter.checkErrorLimit()) {
                    // The dialog text is built from the limit of 5 and the formatted two-hour
                    // lockout. The countdown is then restarted from scratch.
                    showDialogOk(LockModifyActivity.this,
                            getString(R.string.gesture_passwd_continuous_locked, 5, DateUtil
                                    .formatDuration(7200000L)));

                    lock_show_text_tx.removeCallbacks(updateLockHint);
                    lock_show_text_tx.post(updateLockHint);
                } else {
                    lock_show_text_tx.setTextColor(Color.RED);
                    lock_show_text_tx.setText(getString(R.string.original_passwd_error, 5
                            - lockModifyActivityPresenter.getErrorCount()));
                }
            }
        } else {
            // Any non-zero step lands here. A drawing of fewer than 4 cells is rejected without
            // touching choosePattern, so the current entry phase stays as it is.
            if (pattern.size() < 4) {
                lock_show_text_tx.setTextColor(Color.RED);
                lock_show_text_tx.setText(R.string.lockpattern_recording_incorrect_too_short);
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            } else {
                //此处输入新手势第一次解锁
                if (choosePattern == null) {
                    // A copy of the drawing is stored, and the step moves to 2 for confirmation.
                    choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                    Log.d(TAG, "choosePattern recorded, size = " + choosePattern.size());
                    lock_show_text_tx.setTextColor(getResources().getColor(R.color.font_blue));
                    lock_show_text_tx.setText(getString(R.string.confirm_new_unlock_pattern));
                    lockModifyActivityPresenter.setPatternStep(2);

                    updateView();
                } else {//再次输入手势

                    if (choosePattern.equals(pattern)) {
                        Log.d(TAG, "pattern confirmed");

                        confirm = true;
                        //手势密码设置成功要告知
                        final String toastSuc = getString(R.string.change_gesture_success);
                        ToastUtil.showToast(LockModifyActivity.this,toastSuc);

                    } else {
                        confirm = false;
                        lock_show_text_tx.setTextColor(Color.RED);
                        lock_show_text_tx.setText(getString(R.string.inconsistent_with_the_last));
                    }
                    // Step 4 is set whether or not the drawings matched. After a mismatch
                    // choosePattern is kept, so the next drawing (step 4 is non-zero) is again
                    // compared with the first entry rather than replacing it.
                    lockModifyActivityPresenter.setPatternStep(4);
                    updateView();
                }
            }
        }
    }

    private void updateView() {
        // Updates only the grid and the reset link. The hint text is set by the callers before
        // they get here.
        switch (lockModifyActivityPresenter.getPatternStep()) {
            case 0://验证原有密码
                break;
            case 1://设置新密码
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case 2://确认新密码
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                // The reset link appears once a first entry exists, so the user can start the new
                // pattern again.
                reset.setVisibility(View.VISIBLE);
                break;
            case 3:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case 4://解锁验证完成
                if (confirm) {
                    reset.setVisibility(View.INVISIBLE);
                    lockPatternView.disableInput();
                    // The confirmed cells are encoded with GesturePatternCodec and handed to the
                    // presenter to store before the activity closes.
                    lockModifyActivityPresenter.setGesturePwd(GesturePatternCodec.toPatternString(choosePattern));

                    finish();
                } else {
                    // The grid stays enabled after a mismatch so the user can retry the
                    // confirmation.
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                }
                break;
        }
    }

    private void showDialogOk(Activity activity, String message) {
        // A plain alert whose only button dismisses it. The lockout itself is enforced in
        // onPatternDetected, not here.
        final MaterialDialog dialog = new MaterialDialog(LockModifyActivity.this)
                .setTitle(getResources().getString(R.string.alert_tips))
                .setMessage(message);
        dialog.setPositiveButton(getResources().getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen, whatever step the change has reached.
        finish();
    }

    private void initCurrentUserInfo() {
        // The label is set whether or not a user is loaded. The avatar is only drawn when getUser
        // returns a user.
        login_user_info.setText(lockModifyActivityPresenter.getUserLabel());
        //头像显示
        if (lockModifyActivityPresenter.getUser() != null) {
            AvatarLoader.showAvatarWithHash(customer_head_portriait_lock_set, lockModifyActivityPresenter.getUser().getYstID(), lockModifyActivityPresenter.getUser().getSmallPhotoHash());
        }
    }

    /***
     * 忘记手势密码
     */
    private void forgetGesture(Activity mActivity) {

        final MaterialDialog dialog = new MaterialDialog(LockModifyActivity.this)
                .setTitle(getResources().getString(R.string.alert_tips))
                .setMessage(getString(R.string.forget_passwd_operation));

        // Not cancelable, so the user must choose either to bind or to cancel.
        dialog.setCancelable(false);

        dialog.setPositiveButton(getResources().getString(R.string.alert_bind), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                turnToCaptureActivity();
            }
        }).setNegativeButton(getResources().getString(R.string.alert_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Opens the QR scanner with 101 as scan_func_type and the bind title and hint as extras.
     * reBindUser is set to true, telling the scanner this scan rebinds the user.
     */
    private void turnToCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("scan_func_type", 101);//设置成读取二维码类型
        intent.putExtra("qr_title",getResources().getString(R.string.qr_bind));
        intent.putExtra("qr_hint",getResources().getString(R.string.qr_bind_hint));
        intent.putExtra("reBindUser", true);//重新绑定
        startActivity(intent);

    }
}

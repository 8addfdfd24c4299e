/*
 * Custom LinearLayout that inflates a six-slot PIN display and an eleven-key pad, turns key taps
 * into a digit string, and hands that string to a listener once six digits are in. Each tap is
 * resolved to its index in numKeys, and that index doubles as the key value: 0–9 are digits and 10
 * deletes. inputNumPwd and the six numPwds images move in step, with the image at index length-1
 * marking the latest digit. After a wrong entry the host calls startNumPwdErrAnimation, which
 * shakes the slots, vibrates and clears the input when the shake ends.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

import java.util.ArrayList;
import java.util.List;

public class NumPwdLockView extends LinearLayout {
    /**
     * Slot indicators in display order; the image at index i lights up when the (i+1)th digit is
     * entered.
     */
    private List<ImageView> numPwds = new ArrayList<ImageView>(6);
    /**
     * Key views stored so that position equals key value: indexes 0–9 are the digits 0–9 and index
     * 10 is delete, which onKey depends on.
     */
    private List<TextView> numKeys = new ArrayList<TextView>(11);
    /**
     * Digits typed so far, from 0 to 6 characters; its length always matches how many numPwds show
     * the inputted image.
     */
    private String inputNumPwd = "";// 输入的数字密码
    /**
     * Built on the first error and reused for every later one.
     */
    private TranslateAnimation animation;
    private LinearLayout ll_input_num_pwd;//抖动控件
    private Vibrator mVibrator;
    private OnNumPwdFinishListener onNumPwdListener;

    /**
     * The inflated layout has to contain every id that initControls looks up, because each result
     * is used directly.
     */
    public NumPwdLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.num_pwd_lock, this);
        initControls();
    }

    public interface OnNumPwdFinishListener {
        void onNumPwdFinish(String pwd);
    }

    /**
     * Only one listener is kept. onKey calls it when the sixth digit arrives, so it must be set
     * before input can reach six digits.
     */
    public void setOnNumPwdListener(OnNumPwdFinishListener listener) {
        onNumPwdListener = listener;
    }

    private void initControls() {
        ll_input_num_pwd = (LinearLayout)findViewById(R.id.ll_input_num_pwd);
        ImageView num_pwd_1 = (ImageView) findViewById(R.id.num_pwd_1);
        ImageView num_pwd_2 = (ImageView) findViewById(R.id.num_pwd_2);
        ImageView num_pwd_3 = (ImageView) findViewById(R.id.num_pwd_3);
        ImageView num_pwd_4 = (ImageView) findViewById(R.id.num_pwd_4);
        ImageView num_pwd_5 = (ImageView) findViewById(R.id.num_pwd_5);
        ImageView num_pwd_6 = (ImageView) findViewById(R.id.num_pwd_6);
        numPwds.add(num_pwd_1);
        numPwds.add(num_pwd_2);
        numPwds.add(num_pwd_3);
        numPwds.add(num_pwd_4);
        numPwds.add(num_pwd_5);
        numPwds.add(num_pwd_6);

        TextView input_num_pwd_1 = (TextView) findViewById(R.id.input_num_pwd_1);
        TextView input_num_pwd_2 = (TextView) findViewById(R.id.input_num_pwd_2);
        TextView input_num_pwd_3 = (TextView) findViewById(R.id.input_num_pwd_3);
        TextView input_num_pwd_4 = (TextView) findViewById(R.id.input_num_pwd_4);
        TextView input_num_pwd_5 = (TextView) findViewById(R.id.input_num_pwd_5);
        TextView input_num_pwd_6 = (TextView) findViewById(R.id.input_num_pwd_6);
        TextView input_num_pwd_7 = (TextView) findViewById(R.id.input_num_pwd_7);
        TextView input_num_pwd_8 = (TextView) findViewById(R.id.input_num_pwd_8);
        TextView input_num_pwd_9 = (TextView) findViewById(R.id.input_num_pwd_9);
        TextView input_num_pwd_0 = (TextView) findViewById(R.id.input_num_pwd_0);
        TextView input_num_pwd_d = (TextView) findViewById(R.id.input_num_pwd_d);
        input_num_pwd_0.setOnClickListener(onClickListener);
        input_num_pwd_1.setOnClickListener(onClickListener);
        input_num_pwd_2.setOnClickListener(onClickListener);
        input_num_pwd_3.setOnClickListener(onClickListener);
        input_num_pwd_4.setOnClickListener(onClickListener);
        input_num_pwd_5.setOnClickListener(onClickListener);
        input_num_pwd_6.setOnClickListener(onClickListener);
        input_num_pwd_7.setOnClickListener(onClickListener);
        input_num_pwd_8.setOnClickListener(onClickListener);
        input_num_pwd_9.setOnClickListener(onClickListener);
        input_num_pwd_d.setOnClickListener(onClickListener);
        // Adding 0 first, then 1–9, then delete makes indexOf return exactly the key value onKey
        // expects. Reordering these lines changes which digit each key types.
        numKeys.add(input_num_pwd_0);
        numKeys.add(input_num_pwd_1);
        numKeys.add(input_num_pwd_2);
        numKeys.add(input_num_pwd_3);
        numKeys.add(input_num_pwd_4);
        numKeys.add(input_num_pwd_5);
        numKeys.add(input_num_pwd_6);
        numKeys.add(input_num_pwd_7);
        numKeys.add(input_num_pwd_8);
        numKeys.add(input_num_pwd_9);
        numKeys.add(input_num_pwd_d);
    }

    /**
     * 清空数字密码
     */
    public void clearNumPwdView() {
        // Resets both the string and all six slots. It also runs at the end of the error
        // animation.
        inputNumPwd = "";
        for (ImageView pwd : numPwds) {
            pwd.setImageResource(R.drawable.num_pwd_check_bg_normal);
        }
    }

    /**
     * 响应数字键盘的事件
     *
     * @param key 0~9 | 10(delete)
     */
    private void onKey(int key) {
        // Delete only acts when 1–5 digits are present. At 6 digits the input has already gone to
        // the listener, so nothing is removed until clearNumPwdView runs.
        if (key == 10) {
            if (!TextUtils.isEmpty(inputNumPwd)
                    && inputNumPwd.length() > 0
                    && inputNumPwd.length() < 6) {
                // The last digit's slot is at old length minus one, so it is unlit before
                // trimming; e.g. "123" resets slot 2 and becomes "12".
                numPwds.get(inputNumPwd.length() - 1).setImageResource(
                        R.drawable.num_pwd_check_bg_normal);
                inputNumPwd = inputNumPwd.substring(0, inputNumPwd.length() - 1);
            }
        } else {
            // Appending an int adds its decimal digit, e.g. "12" plus key 3 gives "123". Once the
            // string has 6 digits, further keys match none of these branches and are ignored.
            if (TextUtils.isEmpty(inputNumPwd)) {
                inputNumPwd += key;
                numPwds.get(inputNumPwd.length() - 1).setImageResource(
                        R.drawable.num_pwd_check_bg_inputted);
            } else if (inputNumPwd.length() > 0 && inputNumPwd.length() < 5) {
                inputNumPwd += key;
                numPwds.get(inputNumPwd.length() - 1).setImageResource(
                        R.drawable.num_pwd_check_bg_inputted);
            } else if (inputNumPwd.length() == 5) {
                inputNumPwd += key;
                numPwds.get(inputNumPwd.length() - 1).setImageResource(
                        R.drawable.num_pwd_check_bg_inputted);
                // The listener receives the full six-digit string; the slots stay filled until the
                // host clears them or runs the error animation.
                onNumPwdListener.onNumPwdFinish(inputNumPwd);
            }
        }
    }

    /**
     * 数字密码确认错误动画效果
     */
    public void startNumPwdErrAnimation() {
        // The vibrator is fetched once and cached.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
        if (animation == null) {
            // Moves 5 px left over 100 ms. One play plus three reversed repeats gives four passes
            // (0→-5, -5→0, 0→-5, -5→0), so the view ends where it started.
            animation = new TranslateAnimation(0, -5, 0, 0);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setDuration(100);
            animation.setRepeatCount(3);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The listener is attached once, but this still fires at the start of every
                    // run.
                    mVibrator.vibrate(500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing only after the shake keeps the filled slots visible while the row
                    // moves.
                    clearNumPwdView();
                }
            });
        }
        // Starting the same animation object again restarts it on each call.
        ll_input_num_pwd.startAnimation(animation);
    }

    // 数字键盘的点击事件监听器
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views that are not in numKeys give -1 and are ignored.
            int res = numKeys.indexOf(view);
            if (res > -1) {
                onKey(res);
            }
        }
    };
}

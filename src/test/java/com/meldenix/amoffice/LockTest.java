package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.WelcomeActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.util2.SessionHelper;

/** The gesture lock (LockActivity) on a later start, a finger changing the pattern, and the splash picture on the start after. */
@RunWith(RobolectricTestRunner.class)
public class LockTest extends AppDriver {

    /** The pattern AppDriver.bind sets. */
    static final List<LockPatternView.Cell> PATTERN = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
            LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));
    static final List<LockPatternView.Cell> NEW = Arrays.asList(LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1),
            LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(0, 0));

    /** The launcher starts the app again, as the system does for a tap on its icon, up to the lock screen. */
    static Activity laterStart(Activity from) throws Exception {
        // (a splash picture fetched at an earlier start shows first, 3 s)
        Activity lock = follow(launch(from), 10000);
        assertTrue(lock instanceof LockActivity);
        return lock;
    }

    /** The launcher starts the app again: its first screen. */
    static Activity launch(Activity from) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(from, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return show(launcher);
    }

    @Test
    public void laterStartAsksForThePattern() throws Exception {
        Activity home = home("200001");
        Activity lock = laterStart(home);
        assertEquals("张伟/80000001", ((TextView) lock.findViewById(R.id.login_user_info)).getText().toString());
        assertEquals("请绘制手势密码", ((TextView) lock.findViewById(R.id.lock_show_text_tx)).getText().toString());

        drawPattern(lock, PATTERN.subList(0, 3));
        assertEquals("密码错误，还可以输入4次", ((TextView) lock.findViewById(R.id.lock_show_text_tx)).getText().toString());
        assertTrue(!lock.isFinishing());

        drawPattern(lock, PATTERN);
        Activity again = follow(lock, 5000);
        assertTrue(again instanceof ContainerActivity);

        // 我 → 手势密码 → 密码管理 → 手势密码: a finger draws the new pattern, a different one is refused, the new one again is set
        click(again.findViewById(R.id.rv_setting));
        idle(500);
        assertTrue(onMain(() -> clickText(again.getWindow().getDecorView(), "手势密码")));
        Activity check = follow(again, 5000);
        drawPattern(check, PATTERN);
        Activity manage = follow(check, 5000);
        assertTrue(onMain(() -> clickText(manage.getWindow().getDecorView(), "手势密码")));
        Activity modify = follow(manage, 5000);
        TextView hint = modify.findViewById(R.id.lock_set_text_tx);
        drawPattern(modify, NEW);
        assertEquals("请再次绘制新的解锁图案", hint.getText().toString());
        drawPattern(modify, PATTERN);
        assertEquals("与上次绘制的不一致，请重新绘制", hint.getText().toString());
        drawPattern(modify, NEW);
        assertTrue(ShadowToast.showedToast("修改手势密码成功") && modify.isFinishing());

        // that start fetched the back end's splash picture (getscreenpictureinfo); the next one shows
        // it, counting down from 3, and 跳过 goes on to the lock
        File cached = new File(home.getFilesDir(), "9998");
        ImDriver.waitFor("the splash picture kept", () -> cached.list() != null && cached.list().length == 1);
        Activity welcome = launch(home);
        ImageView picture = welcome.findViewById(R.id.img_splash_ad);
        TextView skip = welcome.findViewById(R.id.btn_splash_ad);
        ImDriver.waitFor("the splash picture and its count", () -> onMain(() -> picture.isShown() && picture.getDrawable() != null
                && skip.getText().toString().matches("跳过 [1-3]")));
        ImDriver.layout(welcome);
        ImDriver.tap(skip);
        lock = follow(welcome, 5000);
        assertTrue(lock instanceof LockActivity);
        drawPattern(lock, NEW);
        assertTrue(follow(lock, 5000) instanceof ContainerActivity);

        // 忘记密码 on the next start's lock: 去绑定 opens the scanner (验证码绑定 offered too); 张伟's bind QR code picked
        // from the album binds the phone anew, with a new session and no pattern kept: 请设置解锁图案, up to the home
        String session = SessionHelper.getCurrentUser().getSessionID();
        lock = laterStart(home);
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.left_forget_gesture_text_tx));
        ImDriver.waitFor("忘记密码's dialog offering 验证码绑定", () -> onMain(() -> ShadowDialog.getLatestDialog() != null
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码绑定") != null));
        LanguageTest.dialogReads("忘记密码需要重新扫码绑定，是否继续？", "去绑定");
        Activity scan = follow(lock, 5000);
        assertTrue(scan instanceof CaptureActivity);
        SwitchAccountTest.scanFromAlbum(scan, SwitchAccountTest.qrPicture(home, "bind.png", SwitchAccountTest.bindQr("200001")));
        Activity login = follow(scan, 5000);
        assertTrue(login instanceof ChangeCurrentUser);
        Activity setup = follow(login, 20000);
        assertTrue(setup instanceof LockSetupActivity);
        assertTrue(SessionHelper.getCurrentUser().getGesturePwd() == null || SessionHelper.getCurrentUser().getGesturePwd().isEmpty());
        setPattern(setup);
        assertEquals("200001", SessionHelper.getCurrentUser().getYstID());
        assertNotEquals(session, SessionHelper.getCurrentUser().getSessionID());
    }
}

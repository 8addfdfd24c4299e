package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.gesture.GestureManageActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.activity.gesture.NumPwdSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** 我 → 手势密码 → 密码管理: 手势密码 opens 修改手势密码 under its title bar; 数字密码: a PIN, which the next start asks for. */
@RunWith(RobolectricTestRunner.class)
public class PinTest extends AppDriver {

    @Test
    public void setPinInPasswordManagement() throws Exception {
        Activity home = home("200001");
        click(home.findViewById(R.id.rv_setting));
        idle(500);
        // password management asks for the pattern first
        assertTrue(onMain(() -> clickText(home.getWindow().getDecorView(), "手势密码")));
        Activity lock = follow(home, 5000);
        assertTrue(lock instanceof LockActivity);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.cancle).getVisibility());
        drawPattern(lock, LockTest.PATTERN);
        Activity manage = follow(lock, 5000);
        assertTrue(manage instanceof GestureManageActivity);
        assertEquals("密码管理", ((TextView) manage.findViewById(R.id.tv_sub_nb_center)).getText().toString());

        // 手势密码: 修改手势密码 under its title bar; a finger on the bar's back closes it
        assertTrue(onMain(() -> clickText(manage.getWindow().getDecorView(), "手势密码")));
        Activity modify = follow(manage, 5000);
        TextView title = modify.findViewById(R.id.tv_sub_nb_center);
        assertTrue(title.isShown() && title.getHeight() > 0 && "修改手势密码".contentEquals(title.getText()));
        ImDriver.tap(modify.findViewById(R.id.iv_sub_nb_left));
        idle(500);
        assertTrue(modify.isFinishing());

        assertTrue(onMain(() -> clickText(manage.getWindow().getDecorView(), "数字密码")));
        Activity set = follow(manage, 5000);
        assertTrue(set instanceof NumPwdSetActivity);
        KeyboardView keys = set.findViewById(R.id.keyboard_view);
        for (char c : "246810246810".toCharArray()) {
            Keyboard.Key key = keys.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == c).findFirst().get();
            onMain(() -> {
                long t = SystemClock.uptimeMillis();
                keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f, 0));
                keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f, 0));
            });
        }
        assertTrue(ShadowToast.showedToast("数字密码设置成功"));
        assertTrue(set.isFinishing());

        // the next start asks for the PIN on the number pad
        lock = LockTest.laterStart(home);
        assertEquals("请输入数字密码", ((TextView) lock.findViewById(R.id.lock_show_text_tx)).getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.num_pwd_lock_view).getVisibility());
        idle(400); // clickText and the keys' touches record no touch: the user's pause
        typePin(lock, "246810");
        assertTrue(follow(lock, 5000) instanceof ContainerActivity);

        // a phone with a fingerprint sensor and an enrolled finger: the next start's lock asks for it over the pad;
        // a finger the sensor does not match is refused (指纹验证失败) and the lock stays, the enrolled one opens the home
        Application app = home.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        lock = LockTest.laterStart(home);
        assertTrue(lock.findViewById(R.id.iv_fingerprint).isShown());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals("请验证指纹", ((TextView) asked.findViewById(R.id.tv_fingerprint_hint)).getText().toString());
        onMain(sensor::authenticationFails);
        assertTrue(ShadowToast.showedToast("指纹验证失败"));
        assertTrue(asked.isShowing() && !lock.isFinishing());
        // she closes the finger's dialog (取消) and types a wrong PIN: 4 tries left; a finger on the fingerprint icon asks
        // for the finger again, which opens the home and clears the count, so a wrong PIN on the next start leaves 4 tries again,
        // in words she sees over the pad, and the right PIN opens the home
        wrongPin(lock, asked);
        assertEquals("密码错误，还可以输入4次", ((TextView) lock.findViewById(R.id.lock_show_text_tx)).getText().toString());
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.iv_fingerprint));
        ImDriver.waitFor("the finger asked again", () -> onMain(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing()));
        Dialog again = ShadowDialog.getLatestDialog();
        onMain(sensor::authenticationSucceeds);
        assertTrue(follow(lock, 5000) instanceof ContainerActivity);
        assertTrue(!again.isShowing());
        lock = LockTest.laterStart(home);
        wrongPin(lock, ShadowDialog.getLatestDialog());
        assertEquals("密码错误，还可以输入4次", ((TextView) lock.findViewById(R.id.lock_show_text_tx)).getText().toString());
        assertTrue(onMain(lock.findViewById(R.id.lock_show_text_tx)::isShown));
        typePin(lock, "246810");
        Activity back = follow(lock, 5000);
        assertTrue(back instanceof ContainerActivity);

        // 密码管理 again (the finger opens it): the finger's switch reads as stored (on), so a finger on it turns it off
        click(back.findViewById(R.id.rv_setting));
        idle(500);
        assertTrue(onMain(() -> clickText(back.getWindow().getDecorView(), "手势密码")));
        Activity check = follow(back, 5000);
        ImDriver.waitFor("the finger asked", () -> onMain(() -> ShadowDialog.getLatestDialog().isShowing()));
        onMain(sensor::authenticationSucceeds);
        Activity fingers = follow(check, 5000);
        assertTrue(fingers instanceof GestureManageActivity);
        ImDriver.layout(fingers);
        ImDriver.tap(fingers.findViewById(R.id.fingerprint_switch_rl));
        idle(500);
        assertTrue(ShadowToast.showedToast("已关闭指纹解锁"));
    }

    /** On the lock: a finger types the PIN on the number pad, key by key where the screen shows them (a pause before each). */
    private static void typePin(Activity lock, String pin) throws Exception {
        for (char c : pin.toCharArray()) {
            ImDriver.layout(lock);
            ImDriver.tap(onMain(() -> ImDriver.shown(lock.findViewById(R.id.num_pwd_lock_view), String.valueOf(c))));
        }
    }

    /** On the lock: a finger on the finger's dialog's 取消, then a wrong PIN typed on the number pad, once it says so. */
    private static void wrongPin(Activity lock, Dialog asked) throws Exception {
        NotesTest.layoutDialog(asked.getWindow().getDecorView());
        ImDriver.tap(asked.findViewById(R.id.tv_fingerprint_cancel));
        ImDriver.waitFor("the number pad", () -> onMain(lock.findViewById(R.id.num_pwd_lock_view)::isShown));
        typePin(lock, "975310");
        ImDriver.waitFor("the PIN refused", () -> onMain(((TextView) lock.findViewById(R.id.lock_show_text_tx))::getText).toString()
                .startsWith("密码错误"));
    }
}

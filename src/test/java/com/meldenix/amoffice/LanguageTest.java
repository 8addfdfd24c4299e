package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;

import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.SysSetingActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.Arrays;

/**
 * 我 → 设置 → 语言 → English: the app starts again; the lock screen, the simplified home (its English apps in their order, title, tabs,
 * pull to refresh), 我 and 系统设置 read in English; before it 系统设置's switches and 清除缓存, after it Exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppDriver {

    /** On a phone's screen (360x640 dp), where 我's Exit, the page's last row, lies above the bottom. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void englishRestartsToTheSimplifiedHome() throws Exception {
        Activity home = home("200001");
        click(home.findViewById(R.id.rv_setting));
        idle(500);
        click(home.findViewById(R.id.sys_seting));
        Activity settings = follow(home, 5000);
        assertTrue(settings instanceof SysSetingActivity);

        // the phone's font is set larger; 字体大小跟随系统 (on) turned off puts the app's font back to 1.0
        Resources.getSystem().getConfiguration().fontScale = 1.3f;
        tapWords(settings, "字体大小跟随系统");
        dialogReads("关闭后字体大小将不再跟随系统设置，是否关闭？");
        ImDriver.waitFor("the app's font back to 1.0", () -> settings.getResources().getConfiguration().fontScale == 1.0f);
        // 来电提醒 (off) turned on, after its hint; 开屏广告 and 快门声音 (on) turned off, the splash's off told to the back end
        tapWords(settings, "来电提醒");
        dialogReads("开启后来电时将显示来电人信息，是否开启？");
        tapWords(settings, "开屏广告");
        ImDriver.waitFor("the splash switched off on the back end", () -> backendState().getAsJsonObject("pushSwitches").has("200001")
                && "N".equals(String.valueOf(backendState().getAsJsonObject("pushSwitches").getAsJsonObject("200001").get("9998")).replace("\"", "")));
        tapWords(settings, "快门声音");
        // left and opened again, 系统设置 shows what was kept
        ImDriver.tap(settings.findViewById(R.id.iv_sub_nb_left));
        ImDriver.waitFor("系统设置 left", settings::isFinishing);
        ImDriver.layoutHome(home);
        ImDriver.tap(home.findViewById(R.id.sys_seting));
        Activity kept = follow(home, 5000);
        assertEquals(R.drawable.as_depo_off, shadowOf(((ImageView) kept.findViewById(R.id.text_size_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.as_depo_on, shadowOf(((ImageView) kept.findViewById(R.id.itemswitch)).getDrawable()).getCreatedFromResId());
        assertTrue(!kept.findViewById(R.id.iv_splash_switch).isSelected() && !kept.findViewById(R.id.iv_snapshot_sound_switch).isSelected());
        assertEquals(false, SharedPrefUtils.getSharedPreference(kept, "isSnapshotSoundOpen200001", true));

        // 清除缓存: nothing else to clear is said so; the web views' data is removed after 确定
        File web = kept.getDir("webview", 0);
        assertTrue(new File(web, "Cookies").createNewFile());
        tapWords(kept, "清除缓存");
        Activity cache = follow(kept, 5000);
        ImDriver.waitShown(cache, "清除其他缓存");
        tapWords(cache, "清除其他缓存");
        ImDriver.waitFor("缓存已清理 said", () -> ShadowToast.showedToast("缓存已清理"));
        tapWords(cache, "清除网页缓存");
        dialogReads("确定清除缓存吗？");
        ImDriver.waitFor("the web views' data cleared", () -> ShadowToast.showedToast("清理成功") && !web.exists());
        onMain(cache::onBackPressed);
        ImDriver.layout(kept);
        ImDriver.tap(kept.findViewById(R.id.rl_language_set));
        ImDriver.dialogTap("English");

        Activity lock = follow(follow(kept, 5000), 5000);
        assertTrue(lock instanceof LockActivity);
        reads(lock, "Please draw the gesture password", "Forgot password", "Switch user");
        drawPattern(lock, LockTest.PATTERN);
        Activity simplified = follow(lock, 5000);
        assertTrue(simplified instanceof SimplifiedContainerActivity);
        GridView apps = simplified.findViewById(R.id.gv_my_apps);
        assertEquals(Arrays.asList("Attendance", "Approvals"), ImDriver.rows(apps));
        reads(simplified, "Workbench", "Me", "Pull down to refresh");

        ImDriver.tap(onMain(() -> ImDriver.shown(simplified.getWindow().getDecorView(), "Me")));
        idle(500);
        reads(simplified, "Settings", "Gesture password", "Exit");
        ImDriver.tap(onMain(() -> ImDriver.shown(simplified.getWindow().getDecorView(), "System settings")));
        Activity system = follow(simplified, 5000);
        reads(system, "System settings", "Select language", "Clear cache");

        // Exit, confirmed: the login screen, and the next start asks for the login again, not the pattern
        onMain(system::onBackPressed);
        idle(500);
        ImDriver.layout(simplified);
        View exit = onMain(() -> ImDriver.shown(simplified.getWindow().getDecorView(), "Exit"));
        ImDriver.tap(exit);
        dialogReads("Log out the current user?", "OK");
        Activity login = follow(simplified, 5000);
        assertTrue(login instanceof ChangeCurrentUser);
        assertTrue(follow(LockTest.launch(login), 5000) instanceof ChangeCurrentUser);
    }

    /** A finger on the screen's words, after the user's pause (ZHClickListener drops a tap within 300 ms of the last). */
    static void tapWords(Activity screen, String words) throws Exception {
        ImDriver.layout(screen);
        ImDriver.tap(onMain(() -> ImDriver.shown(screen.getWindow().getDecorView(), words)));
    }

    /** The latest dialog reads the message; a finger on its 确定. */
    static void dialogReads(String message) throws Exception {
        dialogReads(message, "确定");
    }

    static void dialogReads(String message, String ok) throws Exception {
        ImDriver.waitFor("a dialog reading " + message, () -> onMain(() -> ShadowDialog.getLatestDialog() != null
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null));
        ImDriver.dialogTap(ok);
    }

    private static void reads(Activity screen, String... texts) throws Exception {
        for (String text : texts) {
            ImDriver.waitShown(screen, text);
        }
    }
}

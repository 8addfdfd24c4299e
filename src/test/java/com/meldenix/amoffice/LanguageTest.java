package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.SysSetingActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * 我 → 设置 → 语言 → English: the app starts again; the lock screen, the simplified home (its English apps in their order, title, tabs,
 * pull to refresh), 我 and 系统设置 read in English.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppDriver {

    @Test
    public void englishRestartsToTheSimplifiedHome() throws Exception {
        Activity home = home("200001");
        click(home.findViewById(R.id.rv_setting));
        idle(500);
        click(home.findViewById(R.id.sys_seting));
        Activity settings = follow(home, 5000);
        assertTrue(settings instanceof SysSetingActivity);
        click(settings.findViewById(R.id.rl_language_set));
        idle(500);
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImDriver.tap(onMain(() -> ImDriver.shown(choice, "English")));

        Activity lock = follow(follow(settings, 5000), 5000);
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
    }

    private static void reads(Activity screen, String... texts) throws Exception {
        for (String text : texts) {
            ImDriver.waitShown(screen, text);
        }
    }
}

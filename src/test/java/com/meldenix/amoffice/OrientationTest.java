package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A page turns the screen (考勤打卡's JS API changeOrientation, L and then P): the app asks the system for
 * that side; the system turns the phone, and the page, still the one that asked, hears each turn.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationTest extends PageDriver {

    @Test
    public void pageTurnsTheScreen() throws Exception {
        Activity home = home("200001");
        clickText(home.getWindow().getDecorView(), "考勤打卡");
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; idle(100)) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the page did not open", started);
        // the page's screen, as the system runs it
        Intent intent = started;
        ActivityController<WebViewActivity> screen = onMain(() -> Robolectric.buildActivity(WebViewActivity.class, intent).setup());
        WebViewActivity web = screen.get();
        ImDriver.waitFor("the page loaded", () -> shadowOf(web.getWebview()).getLastLoadedUrl() != null);

        turn(screen, "L", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE, "turned");
        turn(screen, "P", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Configuration.ORIENTATION_PORTRAIT, "back");
    }

    /** The page asks (changeOrientation, as pages send it) for this side; the system turns the phone to it; the page hears it. */
    private static void turn(ActivityController<WebViewActivity> screen, String side, int requested, int orientation, String callback) throws Exception {
        WebViewActivity web = screen.get();
        call(web, "schema=changeOrientation&orientation=" + side + "&callback=" + callback);
        assertEquals(requested, web.getRequestedOrientation());
        // the system turns the phone: the screen's configuration, its sides swapped
        onMain(() -> {
            Configuration turned = new Configuration(web.getResources().getConfiguration());
            turned.orientation = orientation;
            turned.screenWidthDp = web.getResources().getConfiguration().screenHeightDp;
            turned.screenHeightDp = web.getResources().getConfiguration().screenWidthDp;
            screen.configurationChange(turned);
        });
        assertSame("the page's screen was made anew", web, screen.get());
        assertEquals(0, JsonParser.parseString(answer(web, callback, 5000)).getAsJsonObject().get("retCode").getAsInt());
    }
}

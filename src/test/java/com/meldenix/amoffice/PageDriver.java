package com.meldenix.amoffice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.robolectric.Robolectric;

/**
 * A business web page of the home (考勤打卡) as the JS API's caller: the page asks the app for a
 * device function by loading ystmo://jsapi?schema=…, and the app answers by calling the page's
 * callback.
 */
class PageDriver extends AppDriver {

    /** From the home, the user opens 考勤打卡; its page is loaded. */
    static WebViewActivity attendancePage(Activity home) throws Exception {
        clickText(home.getWindow().getDecorView(), "考勤打卡");
        WebViewActivity web = (WebViewActivity) follow(home, 10000);
        idle(3000);
        return web;
    }

    /** The page calls the JS API: it loads ystmo://jsapi?query. */
    static void call(WebViewActivity web, String query) throws Exception {
        onMain(() -> shadowOf(web.getWebview()).getWebViewClient()
                .shouldOverrideUrlLoading(web.getWebview(), "ystmo://jsapi?" + query));
    }

    /** The argument the app has last handed to the page's callback, waited for up to timeoutMs. */
    static String answer(WebViewActivity web, String callback, long timeoutMs) throws Exception {
        String prefix = "javascript:" + callback + "(";
        long end = System.currentTimeMillis() + timeoutMs;
        String js;
        while (((js = shadowOf(web.getWebview()).getLastEvaluatedJavascript()) == null || !js.startsWith(prefix))
                && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("the page's " + callback + " was not called: " + js, js != null && js.startsWith(prefix));
        return js.substring(prefix.length(), js.length() - 1);
    }

    /** Does what the system does for the services of this class that the app has started: creates and starts them. */
    static void runStartedServices(Activity from, Class<? extends Service> type) throws Exception {
        Intent started;
        while ((started = shadowOf(from.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                Intent intent = started;
                onMain(() -> Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        }
    }

    /** What the system does once a screen's surface is laid out: it tells the surface's callbacks. */
    static void surfaceUp(SurfaceView view) throws Exception {
        onMain(() -> {
            SurfaceHolder holder = view.getHolder();
            for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 427);
            }
        });
    }

    /** The screen the page started for a result has finished: its result goes back to the page. */
    static void returnTo(WebViewActivity web, Activity screen) throws Exception {
        assertNotNull(screen.getClass().getSimpleName() + " did not finish", screen.isFinishing() ? screen : null);
        onMain(() -> shadowOf(web).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent()));
    }
}

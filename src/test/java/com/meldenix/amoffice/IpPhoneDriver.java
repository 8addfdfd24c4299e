package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The IP phone's jobs from the home (its icon): the module logs in to its CTI server and registers its SIP
 * account through the native stand-ins; calls go through the replacement back end's SIP part, which holds
 * them under ipPhone in its state. Steps the IP phone's tests share.
 */
class IpPhoneDriver extends AppDriver {

    /** Home → the IP phone's icon; waits until its SIP account is registered. */
    static Activity openIpPhone(Activity home) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !app.ipcall.SipHelper.getInstance().isSipRegistered()
                && System.currentTimeMillis() < end; ) {
            AppDriver.idle(200);
        }
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.CALL_PHONE);
        AppDriver.click(home.findViewById(R.id.iv_iptel));
        Activity phone = AppDriver.follow(home, 5000);
        AppDriver.idle(1500);
        return phone;
    }

    /** The user taps a tab of the IP phone home (its RadioGp takes a press and release inside the tab). */
    static void tab(Activity phone, int id) throws Exception {
        View item = phone.findViewById(id);
        int[] at = new int[2];
        AppDriver.onMain(() -> item.getLocationOnScreen(at));
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
            AppDriver.onMain(() -> item.dispatchTouchEvent(e));
        }
        AppDriver.idle(500);
    }

    /** Waits until a screen of this class is started (passing over the others) and shows it. */
    static Activity followTo(Activity from, Class<? extends Activity> screen) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
            if (next == null) {
                AppDriver.idle(100);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return AppDriver.show(next);
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Types the keys on the IP phone home's dial pad, calls the number as an AI电话 and answers the call's screen. */
    static Activity dialPadCall(Activity phone, String number, int... keys) throws Exception {
        View pad = phone.findViewById(R.id.keyboard_view);
        for (int key : keys) {
            AppDriver.click(pad.findViewById(key));
        }
        AppDriver.click(pad.findViewById(R.id.re_call));
        ImDriver.waitFor("the call's dialog", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), number)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), number));
        AppDriver.click(dialog.findViewById(R.id.tv_ai_call));
        return followTo(phone, com.meltara.ipcall.view.call.CallOutActivity.class);
    }

    /** What another phone sends the SIP server (as the stand-in of libntxsip does). */
    static String sipRequest(String account, String op, String... args) throws Exception {
        return request("sip/", "account", account, op, args);
    }

    /** What another phone's CTI engine sends the CTI server (as the stand-in of libjmtoolkit does). */
    static String ctiRequest(String user, String op, String... args) throws Exception {
        return request("cti/", "user", user, op, args);
    }

    private static String request(String server, String key, String account, String op, String... args) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(key, account);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String arg : args) {
            a.add(arg);
        }
        body.add("args", a);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8090/ipphone/" + server + op).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A colleague's phone (its extension) calls 张伟's 8001 through the SIP server; answers the screen that rings. */
    static Activity callIn(Activity phone, String extension) throws Exception {
        sipRequest(extension, "call", "8001");
        return followTo(phone, com.meltara.ipcall.view.call.CallInActivity.class);
    }

    static JsonObject lastCall() throws Exception {
        com.google.gson.JsonArray calls = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("calls");
        return calls.get(calls.size() - 1).getAsJsonObject();
    }

    static boolean shows(View root, String text) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(root, texts);
        return texts.contains(text);
    }

    /** The screen has finished (the call ended): the system pauses, stops and destroys it. */
    static void ended(Activity activity) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        assertTrue(activity.getClass().getSimpleName() + " did not finish", activity.isFinishing());
        android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        AppDriver.onMain(() -> {
            system.callActivityOnPause(activity);
            system.callActivityOnStop(activity);
            system.callActivityOnDestroy(activity);
        });
        AppDriver.idle(1000);
    }

    /** Waits until a row of the recycler view shows text and answers it. */
    static View recyclerRow(Activity activity, int listId, String text) throws Exception {
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppDriver.collect(list.getChildAt(i), texts);
                if (texts.toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Waits until a row of the list shows text, then taps that row; returns the activity. */
    static Activity tapRow(Activity activity, int listId, String text) throws Exception {
        ListView list = activity.findViewById(listId);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                List<String> texts = new ArrayList<>();
                AppDriver.collect(row, texts);
                if (texts.toString().contains(text)) {
                    list.performItemClick(row, i, i);
                    return activity;
                }
            }
        }
        throw new AssertionError(text);
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.AuthorizeLoginActivity;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Another app hands its user to this one: its link opens the authorization, 授权登录 answers it with data and token. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest extends AppDriver {

    /** The seed's app item 0203 (itemType 2): another app installed on the phone that opens its own scheme. */
    static void installOtherApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        // The package name the answer intent's package is later compared with.
        info.packageName = "com.meldenix.approval";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.meldenix.approval", "com.meldenix.approval.MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The scheme the answer's data must carry.
        filter.addDataScheme("mdxapproval");
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The other app's link as the system delivers it, through the unlock, up to the screen the home opens for it. */
    static Activity followLink(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marked BROWSABLE and NEW_TASK, as the system delivers a link coming from outside the
        // app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Exactly one activity must claim the link; pinning the intent to it gives show() an
        // explicit target.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, found.size());
        view.setClassName(app, found.get(0).activityInfo.name);
        // The first screen after the link must be the lock, so the link cannot skip the pattern.
        Activity lock = follow(show(view), 5000);
        assertTrue(lock instanceof LockActivity);
        drawPattern(lock, LockTest.PATTERN);
        // After the unlock the home container opens, and it opens the screen for the link; that
        // screen is given a longer 10000 ms wait.
        Activity container = follow(lock, 5000);
        assertTrue(container instanceof ContainerActivity);
        return follow(container, 10000);
    }

    @Test
    public void linkOpensAuthorizationAndHandsBackDataAndToken() throws Exception {
        home("200001");
        installOtherApp();
        Activity auth = followLink("cmbmobileoa://open?sysId=0203");
        assertTrue(auth instanceof AuthorizeLoginActivity);
        // The title is polled rather than read once, since it reaches 授权成功 only some time after
        // the screen opens.
        ImDriver.waitFor("授权成功", () -> "授权成功".equals(((TextView) auth.findViewById(R.id.tv_auth_hint_title)).getText().toString()));
        assertEquals("移动审批", ((TextView) auth.findViewById(R.id.tv_auth_app_name)).getText().toString());
        assertEquals("授权成功", ((TextView) auth.findViewById(R.id.tv_auth_hint_title)).getText().toString());

        // The click by visible text runs on the main thread; the assert checks that a view with
        // that text was found.
        assertTrue(onMain(() -> clickText(auth.getWindow().getDecorView(), "授权登录")));
        // The answer is the activity start the authorization screen recorded.
        Intent answer = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals("com.meldenix.approval", answer.getPackage());
        assertEquals("mdxapproval", answer.getData().getScheme());
        assertTrue(auth.isFinishing());
        // the data names the user and the app; the token is one the back end handed out for 张伟
        JsonObject data = JsonParser.parseString(new String(Base64.decode(answer.getData().getQueryParameter("data"), Base64.DEFAULT),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("200001", data.get("ystID").getAsString());
        assertEquals("0203", data.get("appID").getAsString());
        // Asking the back end for app 0203's page with the handed-back token shows whose token it
        // is: the page must name the user and id 200001.
        try (InputStream page = new URL("http://127.0.0.1:8090/web/app/0203?token=" + answer.getData().getQueryParameter("token")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("张伟 (200001)"));
        }
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.AppGuidActivity;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meltara.zh.sdk.im.framework.ZHIMService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the app as a phone does, in Robolectric: starts the replacement servers (stubs/backend,
 * stubs/imserver) unless they already listen on 127.0.0.1, hosts the SDK's IM service as the
 * system would, and shows each screen the app starts. The app reaches the servers through the
 * setting amoffice.server.
 */
public final class AppDriver {

    private static final List<Process> servers = new ArrayList<>();

    private AppDriver() {
    }

    public static void startServers() throws Exception {
        System.setProperty("amoffice.server", "127.0.0.1");
        // as on a phone: Retrofit hands its callbacks to the main thread, which it does only where
        // the VM is Dalvik (OkHttp, which reads the same property, keeps the JVM's TLS)
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        start(8090, "backend.BackendServer", "8090", "stubs/backend/seed.json");
        start(8087, "imserver.ImServer", "8087", "8088", "8089", "stubs/backend/seed.json", "127.0.0.1");
    }

    private static void start(int port, String... mainAndArgs) throws Exception {
        if (listening(port)) {
            return;
        }
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        servers.add(new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File("target/" + mainAndArgs[0] + ".log")).start());
        for (int i = 0; i < 100 && !listening(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void stopServers() {
        for (Process p : servers) {
            p.destroy();
        }
    }

    /**
     * The start: the launcher activity, the guide (skipped), the bind of this device to the seed
     * account ystId and the gesture lock, up to the home screen, which it returns.
     */
    static Activity home(String ystId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.meldenix.amoffice.application.MainApplication", app.getClass().getName());
        hostImService(app);
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        launcher.setClassName(app, found.get(0).activityInfo.name);

        Activity welcome = show(launcher);
        Activity guide = follow(welcome, 5000);
        // the guide shows on the first start; the user skips it
        assertTrue(guide instanceof AppGuidActivity);
        guide.findViewById(R.id.skip).performClick();
        Activity login = follow(guide, 5000);
        assertTrue(login instanceof ChangeCurrentUser);

        // bind this device by typing an account's ystId from the seed data
        ((EditText) login.findViewById(R.id.bind_ystId)).setText(ystId);
        login.findViewById(R.id.auto_bind).performClick();
        Activity lockSetup = follow(login, 20000);
        assertTrue(lockSetup instanceof LockSetupActivity);

        // draw the same pattern twice
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));
        ((LockSetupActivity) lockSetup).onPatternDetected(pattern);
        idle(2000);
        ((LockSetupActivity) lockSetup).onPatternDetected(pattern);
        Activity home = follow(lockSetup, 20000);
        assertTrue(home instanceof ContainerActivity);
        return home;
    }

    /**
     * Does what the system does for the SDK's IM service (its own process on a phone): creates
     * ZHIMService from the intent the app started and hands its binder to the app's bindService.
     */
    static void hostImService(Application app) throws Exception {
        ComponentName name = new ComponentName(app, ZHIMService.class);
        Intent started = null;
        for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(20);
            } else if (name.equals(next.getComponent())) {
                started = next;
            }
        }
        assertNotNull("the app started no ZHIMService", started);
        ZHIMService service = Robolectric.buildService(ZHIMService.class, started).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(started));
    }

    /** Creates, starts and resumes the activity of this intent and prints its screen. */
    static Activity show(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity activity = controller.get();
        idle(500);
        print(activity);
        return activity;
    }

    /** Waits until the activity starts the next screen, then shows that one. */
    static Activity follow(Activity from, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        return show(next);
    }

    /** Runs the main looper, its clock going with the wall clock, while the app's background threads answer. */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " · " + activity.getTitle());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add((view instanceof EditText ? "[" + text + "]" : text.toString()));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

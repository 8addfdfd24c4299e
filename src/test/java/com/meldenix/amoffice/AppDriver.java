package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import com.meldenix.amoffice.ui.activity.AppGuidActivity;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.im.framework.ZHIMService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as a phone does, in Robolectric: starts the replacement servers (stubs/backend,
 * stubs/imserver) unless they already listen on 127.0.0.1, hosts the SDK's IM service as the
 * system would, and shows each screen the app starts. The app reaches the servers through the
 * setting amoffice.server.
 */
public class AppDriver {

    private static final List<Process> servers = new ArrayList<>();

    protected AppDriver() {
    }

    @BeforeClass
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

    @AfterClass
    public static void stopServers() throws Exception {
        // gone before the next test class starts, which would otherwise find the port taken and
        // go on with this class's server state
        for (Process p : servers) {
            p.destroy();
            p.waitFor();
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
        click(guide.findViewById(R.id.skip));
        Activity login = follow(guide, 5000);
        return bind(login, ystId);
    }

    /** On the login screen (ChangeCurrentUser): binds ystId and sets the gesture lock, up to the home. */
    static Activity bind(Activity login, String ystId) throws Exception {
        assertTrue(login instanceof ChangeCurrentUser);

        // bind this device by typing an account's ystId from the seed data
        onMain(() -> ((EditText) login.findViewById(R.id.bind_ystId)).setText(ystId));
        click(login.findViewById(R.id.auto_bind));
        return setPattern(follow(login, 20000));
    }

    /** 请设置解锁图案: a finger draws the same pattern twice, up to the home. */
    static Activity setPattern(Activity lockSetup) throws Exception {
        assertTrue(lockSetup instanceof LockSetupActivity);
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));
        drawPattern(lockSetup, pattern);
        ImDriver.waitFor("the pattern asked again", () -> lockSetup.getString(R.string.setting_unlock_pattern_again)
                .contentEquals(onMain(((TextView) lockSetup.findViewById(R.id.lock_set_text_tx))::getText)));
        drawPattern(lockSetup, pattern);
        Activity home = follow(lockSetup, 20000);
        assertTrue(home instanceof ContainerActivity);
        return home;
    }

    /** A finger draws the pattern on the screen's pattern view: down on the first cell's centre, through the others', up. */
    static void drawPattern(Activity screen, List<LockPatternView.Cell> pattern) throws Exception {
        ImDriver.layout(screen);
        LockPatternView view = ImDriver.first(screen.getWindow().getDecorView(), LockPatternView.class);
        onMain(() -> {
            float cell = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= pattern.size(); i++) {
                LockPatternView.Cell c = pattern.get(Math.min(i, pattern.size() - 1));
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i < pattern.size() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action,
                        view.getPaddingLeft() + (c.getColumn() + 0.5f) * cell, view.getPaddingTop() + (c.getRow() + 0.5f) * cell, 0));
            }
        });
        idle(1000);
    }

    /**
     * Does what the system does for the SDK's IM service (its own process on a phone): creates
     * ZHIMService from the intent the app started and hands its binder to the app's bindService,
     * whose connection, as on a phone, answers once the service is up. Where the main looper runs
     * on a thread of its own (LooperMode INSTRUMENTATION_TEST), the service also starts as in its
     * process ":CMCoreService" (the SDK's cached process ids read so while it starts), whose back
     * end keeps that main thread looping.
     */
    static void hostImService(Application app) throws Exception {
        ComponentName name = new ComponentName(app, ZHIMService.class);
        if (imServer == null || imServer.isDone()) {
            offerImService();
        }
        CompletableFuture<IInterface> server = imServer;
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
        ServiceController<ZHIMService> controller = Robolectric.buildService(ZHIMService.class, started);
        Intent intent = started;
        IBinder binder = onMain(() -> {
            controller.create();
            if (!ownMainThread()) {
                return controller.startCommand(0, 1).get().onBind(intent);
            }
            int mainPid = ZHConst.ProcessID.PID_MAIN;
            ZHConst.ProcessID.PID_MAIN = -1;
            ZHConst.ProcessID.PID_CORE = android.os.Process.myPid();
            try {
                return controller.startCommand(0, 1).get().onBind(intent);
            } finally {
                ZHConst.ProcessID.PID_MAIN = mainPid;
            }
        });
        server.complete(binder.queryLocalInterface(SERVER));
    }

    private static final String SERVER = "com.meltara.zh.sdk.im.framework.ZHIMServer";

    private static CompletableFuture<IInterface> imServer;

    /**
     * Offers the app's bindService of the IM service a binder that answers once hostImService has
     * the service up. Called before the app is created (LazyApplication), it catches the app's
     * first bind, made while the app starts; home calls it otherwise.
     */
    static void offerImService() throws Exception {
        imServer = new CompletableFuture<>();
        Method offer = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
        offer.setAccessible(true);
        offer.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                new ComponentName("com.meldenix.amoffice", ZHIMService.class.getName()), oneJvm(imServer));
    }

    /**
     * The service's binder as the app's process sees it, but for one call: the app hands the
     * service's process a nerve into its GodsEye (regOpticNerve), and here both processes share one
     * GodsEye, which would then feed its events back into itself. The host leaves that link out.
     */
    static IBinder oneJvm(CompletableFuture<IInterface> server) throws Exception {
        Class<?> type = Class.forName(SERVER);
        Binder shared = new Binder();
        shared.attachInterface((IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("regOpticNerve")) {
                return null;
            }
            method.setAccessible(true);
            try {
                return method.invoke(server.get(30, TimeUnit.SECONDS), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }), SERVER);
        return shared;
    }

    /**
     * Does what the system does for a service of the app's own process that the app binds:
     * creates it and hands the binder of its onBind to the app's bindService.
     */
    static void hostService(Class<? extends Service> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        IBinder binder = onMain(() -> Robolectric.buildService(type, intent).create().get().onBind(intent));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
    }

    /** Creates, starts and resumes the activity of this intent and prints its screen. */
    static Activity show(Intent intent) throws Exception {
        Activity activity = onMain(() -> Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        idle(500);
        onMain(() -> print(activity));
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
            if (ownMainThread()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Whether the main looper runs on a thread of its own, as on a phone (LooperMode INSTRUMENTATION_TEST). */
    static boolean ownMainThread() {
        return ShadowLooper.looperMode() == LooperMode.Mode.INSTRUMENTATION_TEST;
    }

    /** Runs the action on the main thread (a message of its own where that thread loops by itself) and returns its result. */
    static <T> T onMain(Callable<T> action) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return action.call();
        }
        FutureTask<T> task = new FutureTask<>(action);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    static void onMain(Runnable action) throws Exception {
        onMain(() -> {
            action.run();
            return null;
        });
    }

    /** The user taps the view. */
    static void click(View view) throws Exception {
        userPause();
        onMain(view::performClick);
        lastTouch = System.currentTimeMillis();
    }

    /** When the user last touched the app, on the wall clock that ZHClickListener reads. */
    static long lastTouch;

    /** A user's pause: no touch comes within 400 ms of the last (ZHClickListener drops one within 300 ms), however fast the machine. */
    static void userPause() throws InterruptedException {
        long wait = lastTouch + 400 - System.currentTimeMillis();
        if (wait > 0) {
            idle(wait);
        }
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

    /** Taps the home's app item of this name (the nearest parent of its label that takes a tap). */
    static void openApp(Activity home, String name) {
        View item = textView(home.getWindow().getDecorView(), name);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** The TextView that shows this text, or null. */
    static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that shows this text (its nearest parent that takes a tap). */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                if (t.hasOnClickListeners()) {
                    return t.performClick();
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What the replacement back end holds now (its /_backend/state). */
    static JsonObject backendState() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8090/_backend/state").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Posts the JSON object to the replacement back end's control of this name (its /_backend/attendance, clock), which answers 200. */
    static void backendControl(String control, String json) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8090/_backend/" + control).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }
}

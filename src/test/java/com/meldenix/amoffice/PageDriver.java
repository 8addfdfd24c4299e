package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.function.Predicate;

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
        ImDriver.waitFor("the page loaded", () -> shadowOf(web.getWebview()).getLastLoadedUrl() != null);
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

    /**
     * Does what the system does for the services of this class that the app has started: creates and starts them
     * (Robolectric lists the services bound by an intent without a component among them too).
     */
    static void runStartedServices(Activity from, Class<? extends Service> type) throws Exception {
        runStartedServices(from, type, started -> true);
    }

    /** The same for those of the started services that are started by such an intent; the others are passed over. */
    static void runStartedServices(Activity from, Class<? extends Service> type, Predicate<Intent> which) throws Exception {
        Intent started;
        while ((started = shadowOf(from.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())
                    && which.test(started)) {
                Intent intent = started;
                onMain(() -> Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        }
    }

    /** The phone's microphone: a steady tone, heard as fast as it sounds (16 kHz, 16-bit mono). */
    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                short[] samples = new short[Math.min(size / 2, 1600)];
                int n = readInShortArray(samples, 0, samples.length, blocking);
                for (int i = 0; i < n; i++) {
                    data[offset + 2 * i] = (byte) samples[i];
                    data[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
                }
                return 2 * n;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, 1600);
                try {
                    Thread.sleep(n / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < n; i++, t++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000));
                }
                return n;
            }
        });
    }

    /** Does what the system does for a service the app will bind: creates it and hands its binder to the binding. */
    static void hostBoundService(Activity from, Class<? extends Service> type) throws Exception {
        Intent intent = new Intent(from, type);
        IBinder binder = onMain(() -> Robolectric.buildService(type, intent).create().get().onBind(intent));
        shadowOf(from.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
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

    /**
     * On a recorder's controls: nothing recorded yet, nothing to save or play, so the page is given no
     * empty file; 开始录音, about two seconds (its timer seen counting), 停止; then 保存, 放弃 and 播放 take the place of 开始录音.
     */
    static void recordAndStop(View controls) throws Exception {
        assertNull(ImDriver.shown(controls, "保存"));
        assertNull(ImDriver.shown(controls, "播放"));
        onMain(() -> assertTrue(clickText(controls, "开始录音")));
        idle(2000);
        // while recording, the timer shows how long it has run (e.g. 00:02)
        TextView timer = controls.findViewById(R.id.count);
        ImDriver.waitFor("the timer shown", () -> onMain(() -> timer.isShown() && timer.getHeight() > 0
                && timer.getText().toString().matches("\\d\\d:\\d\\d") && !"00:00".contentEquals(timer.getText())));
        onMain(() -> assertTrue(clickText(controls, "停止")));
        idle(1000);
        assertNull(ImDriver.shown(controls, "开始录音"));
        assertNotNull(ImDriver.shown(controls, "放弃"));
        assertNotNull(ImDriver.shown(controls, "播放"));
    }

    /** 播放 on a recorder's screen: its progress (view_play), 0 wide at first, widens over the track (view_audio) in another colour. */
    static void playWidens(Activity record) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        View track = record.findViewById(R.id.view_audio);
        View progress = record.findViewById(R.id.view_play);
        assertTrue(onMain(() -> track.getWidth() > 0 && progress.getWidth() == 0));
        assertNotEquals(0, ((ColorDrawable) track.getBackground()).getAlpha());
        assertNotEquals(((ColorDrawable) track.getBackground()).getColor(), ((ColorDrawable) progress.getBackground()).getColor());
        ImDriver.tap(ImDriver.shown(record.getWindow().getDecorView(), "播放"));
        ImDriver.waitFor("the play bar widening", () -> onMain(() -> progress.getWidth() > 0 && progress.getWidth() < track.getWidth()));
    }

    /** The page asks for a speech record (JS API AudioRecord of this version); returns the screen it opens. */
    static Activity openRecord(WebViewActivity web, String version) throws Exception {
        call(web, "schema=AudioRecord&version=" + version + "&callback=recorded");
        return follow(web, 5000);
    }

    /**
     * The record screen has finished: the page gets the WAV file it keeps, of about two seconds of
     * 16 kHz 16-bit sound and its header, with no words (the recogniser is a stand-in).
     */
    static void assertRecordReturned(WebViewActivity web, Activity record) throws Exception {
        returnTo(web, record);
        JsonObject data = recordedFile(web, ".wav", 40000);
        assertEquals("", data.get("text").getAsString());
    }

    /** The page's answer to its record: the file it keeps, of more bytes than given and of the size the answer says. */
    static JsonObject recordedFile(WebViewActivity web, String extension, long moreThan) throws Exception {
        JsonObject reply = JsonParser.parseString(answer(web, "recorded", 5000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        JsonObject data = reply.getAsJsonObject("data");
        File file = new File(web.getFilesDir(), "200001/0101/" + data.get("id").getAsString() + extension);
        assertTrue(data.toString(), Long.parseLong(data.get("fileSize").getAsString()) > moreThan);
        assertEquals(file.length(), Long.parseLong(data.get("fileSize").getAsString()));
        return data;
    }

    /** The screen started for a result has finished: its result goes back to the screen (or page) that started it. */
    static void returnTo(Activity to, Activity screen) throws Exception {
        ImDriver.waitFor(screen.getClass().getSimpleName() + " finished", screen::isFinishing);
        onMain(() -> shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent()));
    }
}

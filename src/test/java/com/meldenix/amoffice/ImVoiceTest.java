package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.yst.chat.sensor.MaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A voice message: 张伟 holds 按住 说话 in his chat with 李娜 for three seconds while the phone's
 * microphone hears a tone; the clip is sent; 李娜 logs in on the same phone, her chat lists the
 * voice, unheard, and her tap plays it through the phone's speaker; held to her ear (the proximity sensor near),
 * the screen darkens under a mask and it plays through the earpiece, the mask going as the phone moves away.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ImVoiceTest.Speaker.class)
public class ImVoiceTest extends AppDriver {

    /** The phone's speaker: takes each 16-bit sample the app writes, as a sound card does. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final AtomicLong samples = new AtomicLong();
        /** The stream of the track that last wrote: the speaker's (music) or the earpiece's (a call's). */
        static volatile int stream = -1;

        @RealObject
        private AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            samples.addAndGet(size);
            stream = track.getAudioAttributes().getVolumeControlStream();
            return size;
        }
    }

    @Test
    public void voiceRecordedSentAndPlayed() throws Exception {
        // the phone's microphone: a tone, heard as fast as it sounds (the wall clock's pace: the
        // host's SystemClock.sleep does not wait)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000));
                }
                return size;
            }
        });
        Activity home = ImDriver.login();
        AppDriver.onMain(() -> ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED));
        // the phone's clock runs 5 s ahead of the server's, which the SDK counts on by the host's SystemClock: 5 s
        // of the wall clock pass while that stands still (a message sent then is still the new session's last)
        Thread.sleep(5000);
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        int before = ImDriver.offline(ImDriver.LINA);

        // the voice key (its picture, and the keyboard's after it), then 按住 说话 held for three seconds
        assertNotNull(((ImageButton) AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_mode_voice))).getDrawable());
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_mode_voice)));
        assertNotNull(((ImageButton) AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_mode_text))).getDrawable());
        View talk = AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_voice));
        long down = SystemClock.uptimeMillis();
        AppDriver.onMain(() -> talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        AppDriver.idle(3000);
        // the popup over the chat: the time and the tip under the microphone, each laid out with a height
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView time = panel.findViewById(R.id.layout_popupwindow_time), tip = panel.findViewById(R.id.layout_popupwindow_tip);
        assertTrue(AppDriver.onMain(() -> time.isShown() && time.getHeight() > 0 && tip.getHeight() > 0 && "手指上滑，取消发送".equals(tip.getText().toString())));
        AppDriver.onMain(() -> talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0)));
        ImDriver.waitFor("the voice kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == before + 1);
        // 招呼: his session with her shows [语音]
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.waitFor("[语音] in his row for 李娜", () -> ImDriver.sessionRow(home, "李娜").equals("[语音]"));

        // 李娜's chat: the voice, unheard; her tap plays it (the phone held away from the ear)
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // its proximity sensor reaches 5 cm, as a phone's does
        Sensor near = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(near).setMaximumRange(5f);
        shadowOf(sensors).addSensor(near);
        Activity hers = ImDriver.linaChat(home);
        List<View> rows = ImDriver.lastRows(hers, 1);
        View dot = rows.get(0).findViewById(R.id.session_item_voice_is_listen);
        assertEquals(View.VISIBLE, dot.getVisibility());
        AppDriver.click(rows.get(0).findViewById(R.id.session_item_voice_context_panel));
        ImDriver.waitFor("the proximity sensor asked", () -> !shadowOf(sensors).getListeners().isEmpty());
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        AppDriver.onMain(() -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{proximity.getMaximumRange()}).build()));
        // about three seconds of sound (8000 samples a second) reach the speaker; the voice is heard
        ImDriver.waitFor("the voice played", () -> Speaker.samples.get() >= 2 * 8000);
        assertTrue(Speaker.samples.get() + " samples", Speaker.samples.get() <= 4 * 8000);
        assertEquals(View.GONE, dot.getVisibility());
        // and, downloaded, her bubble gives its length
        TextView length = rows.get(0).findViewById(R.id.session_item_voice_context_time);
        assertTrue(length.getText().toString(), AppDriver.onMain(() -> length.getText().toString().matches("[234]″")));
        assertEquals(AudioManager.STREAM_MUSIC, Speaker.stream);

        // held to the ear: her tap plays it again and the sensor finds the ear near; the screen goes dark (the mask
        // over the chat) and the voice plays through the earpiece (a call's stream); held away again, the mask goes
        IVoicePlayer player = ZHOpenSDK.getManager(AttachmentManager.class).getVoicePlayer().result();
        ImDriver.waitFor("the voice played out", () -> !player.isPlaying());
        long heard = Speaker.samples.get();
        ImDriver.waitFor("the proximity sensor let go", () -> shadowOf(sensors).getListeners().isEmpty());
        ImDriver.layout(hers);
        ListView shown = AppDriver.onMain(() -> hers.findViewById(R.id.chat_msg_list));
        ImDriver.tap(AppDriver.onMain(() -> shown.getChildAt(shown.getChildCount() - 1).findViewById(R.id.session_item_voice_context_panel)));
        ImDriver.waitFor("the proximity sensor asked again", () -> !shadowOf(sensors).getListeners().isEmpty());
        AppDriver.onMain(() -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{0f}).build()));
        Activity mask = AppDriver.follow(hers, 5000);
        assertTrue(mask.getClass().getName(), mask instanceof MaskActivity);
        ImDriver.waitFor("the voice in the earpiece", () -> Speaker.samples.get() >= heard + 8000 && Speaker.stream == AudioManager.STREAM_VOICE_CALL);
        AppDriver.onMain(() -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{proximity.getMaximumRange()}).build()));
        ImDriver.waitFor("the mask gone", mask::isFinishing);
    }
}

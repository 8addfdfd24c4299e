package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.meldenix.amoffice.ui.activity.BDVoiceRecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A long speech record for a web page (考勤打卡's JS API AudioRecord, version 2): recorded, stopped
 * and saved (保存 shows only once it is stopped), its WAV file goes back to the page (the recogniser, a
 * stand-in, hears no words). A call that rings while it plays stops it; when the call ends, it plays on and its bar widens again,
 * listening to calls with the same listener, which the screen drops once it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordV2Test extends PageDriver {

    @Test
    public void recordReturnsItsFile() throws Exception {
        microphone();
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        Activity record = openRecord(web, "2");
        assertTrue(record instanceof BDVoiceRecordActivity);
        View screen = record.getWindow().getDecorView();
        recordAndStop(screen);
        playWidens(record);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) record.getSystemService(Context.TELEPHONY_SERVICE));
        View progress = record.findViewById(R.id.view_play);
        PhoneStateListener listening = phone.getListener();
        onMain(() -> phone.setCallState(TelephonyManager.CALL_STATE_RINGING));
        idle(500);
        int stoppedAt = onMain(progress::getWidth);
        onMain(() -> phone.setCallState(TelephonyManager.CALL_STATE_IDLE));
        ImDriver.waitFor("the play bar widening after the call", () -> onMain(() -> progress.getWidth() > stoppedAt));
        assertSame(listening, phone.getListener());
        print(record);
        onMain(() -> assertTrue(clickText(screen, "保存")));
        assertRecordReturned(web, record);
        IpPhoneDriver.ended(record);
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
    }
}

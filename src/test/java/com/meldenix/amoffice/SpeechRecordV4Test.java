package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meldenix.amoffice.ui.activity.AIVoiceRecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A speech record of the AI recogniser for a web page (考勤打卡's JS API AudioRecord, version 4): recorded, stopped
 * and saved (保存 shows only once it is stopped), its WAV file goes back to the page (the recogniser, a
 * stand-in, hears no words).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordV4Test extends PageDriver {

    @Test
    public void recordReturnsItsFile() throws Exception {
        microphone();
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        Activity record = openRecord(web, "4");
        assertTrue(record instanceof AIVoiceRecordActivity);
        View screen = record.getWindow().getDecorView();
        recordAndStop(screen);
        playWidens(record);
        print(record);
        onMain(() -> assertTrue(clickText(screen, "保存")));
        assertRecordReturned(web, record);
    }
}

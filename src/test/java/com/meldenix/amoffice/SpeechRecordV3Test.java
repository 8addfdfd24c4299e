package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldenix.amoffice.ui.activity.NewRecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A short speech record for a web page (考勤打卡's JS API AudioRecord, version 3): recorded from the
 * start and finished, its WAV file goes back to the page (the recogniser, a stand-in, hears no words).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordV3Test extends PageDriver {

    @Test
    public void recordReturnsItsFile() throws Exception {
        microphone();
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        Activity record = openRecord(web, "3");
        assertTrue(record instanceof NewRecordActivity);
        idle(2000);
        print(record);
        click(record.findViewById(R.id.tv_new_record_finish));
        idle(1000);
        assertRecordReturned(web, record);
    }
}

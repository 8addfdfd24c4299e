package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.BDVoiceRecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A long speech record for a web page (考勤打卡's JS API AudioRecord, version 2): recorded, stopped
 * and saved, its WAV file goes back to the page (the recogniser, a stand-in, hears no words).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordV2Test extends PageDriver {

    @Test
    public void recordReturnsItsFile() throws Exception {
        microphone();
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        call(web, "schema=AudioRecord&version=2&callback=recorded");
        Activity record = follow(web, 5000);
        assertTrue(record instanceof BDVoiceRecordActivity);
        click(record.findViewById(R.id.start));
        idle(2000);
        click(record.findViewById(R.id.stop));
        idle(1000);
        print(record);
        click(record.findViewById(R.id.save));
        returnTo(web, record);

        JsonObject reply = JsonParser.parseString(answer(web, "recorded", 5000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        JsonObject data = reply.getAsJsonObject("data");
        File wav = new File(web.getFilesDir(), "200001/0101/" + data.get("id").getAsString() + ".wav");
        // about two seconds of 16 kHz 16-bit sound and the WAV header
        assertTrue(data.toString(), Long.parseLong(data.get("fileSize").getAsString()) > 40000);
        assertEquals(wav.length(), Long.parseLong(data.get("fileSize").getAsString()));
        assertEquals("", data.get("text").getAsString());
    }
}

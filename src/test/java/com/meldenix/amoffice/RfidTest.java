package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An RFID reader for a web page (考勤打卡's JS API DocScan, version 3): with no reader near the phone,
 * connect fails (-6) instead of reporting a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class RfidTest extends PageDriver {

    @Test
    public void connectWithoutReaderFails() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        call(web, "schema=DocScan&version=3&operate=connect&callback=rfid");
        JsonObject reply = JsonParser.parseString(answer(web, "rfid", 5000)).getAsJsonObject();
        assertEquals(-6, reply.get("retCode").getAsInt());
        assertFalse(reply.has("data"));
    }
}

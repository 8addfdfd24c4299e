package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.ScannersActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.LogForSsoLoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An RFID reader for a web page (考勤打卡's JS API DocScan, version 3): with no reader near the phone,
 * connect fails (-6) instead of reporting a connection; version 1 lists the Bluetooth scanners.
 */
@RunWith(RobolectricTestRunner.class)
public class RfidTest extends PageDriver {

    /** The single sign-on logs the back end holds, as ystID/sysID. */
    static List<String> ssoLogs() throws Exception {
        List<String> logs = new ArrayList<>();
        for (com.google.gson.JsonElement e : backendState().getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            if ("log4SsoLogin".equals(log.get("kind").getAsString())) {
                logs.add(log.get("ystID").getAsString() + "/" + log.get("sysID").getAsString());
            }
        }
        return logs;
    }

    @Test
    public void connectWithoutReaderFails() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        // the page's load logs the single sign-on: the LogForSsoLoginService the page started, run as the
        // system runs it, tells the back end 张伟 (200001) entered 考勤打卡 (0101)
        runStartedServices(web, LogForSsoLoginService.class);
        ImDriver.waitFor("the SSO login logged", () -> ssoLogs().contains("200001/0101"));
        call(web, "schema=DocScan&version=3&operate=connect&callback=rfid");
        JsonObject reply = JsonParser.parseString(answer(web, "rfid", 5000)).getAsJsonObject();
        assertEquals(-6, reply.get("retCode").getAsInt());
        assertFalse(reply.has("data"));

        // version 1 (a Bluetooth scanner), Bluetooth on: the list of scanners, none paired yet
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        call(web, "schema=DocScan&version=1&operate=connect&callback=scan");
        Activity scanners = follow(web, 5000);
        assertTrue(scanners instanceof ScannersActivity);
        List<String> shown = new ArrayList<>();
        collect(scanners.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("连接设备") && shown.contains("未发现扫描枪，请先在蓝牙设置中配对"));

        // the SDK reports a session ended and a scanner gone, for scanners the list never held: the list stays up
        ((ScannersActivity) scanners).dcssdkEventCommunicationSessionTerminated(7);
        ((ScannersActivity) scanners).dcssdkEventScannerDisappeared(8);
        idle(500);
        assertFalse(scanners.isFinishing());
    }
}

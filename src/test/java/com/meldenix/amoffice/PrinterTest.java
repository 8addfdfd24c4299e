/*
 * Plays a network printer on a loopback socket and drives the page's Printer JS API against it
 * three times, checking the retCode that comes back through the page callback. A printer that
 * answers "zpl" gets the label bytes exactly as sent and the reply is 0. A printer that answers
 * "line_print" yields -4. Port 70000, which cannot be connected to, yields -3 with 打印机连接失败.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A label printed for a web page (考勤打卡's JS API Printer) on a network printer, which the test
 * plays: it tells its language (ZPL) and takes the label. A port that no address can have (70000)
 * is reported to the page as a connection that cannot be made.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends PageDriver {

    private static final String LABEL = "^XA^FO50,50^ADN,36,20^FDP0001 08:58^FS^XZ";

    @Test
    public void labelPrintedAndBadPortRefused() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        // Port 0 lets the system pick a free port, with a backlog of one and bound only to
        // loopback.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The printer runs as a FutureTask on its own thread so the page call can proceed.
            // get() rethrows a failed assertEquals inside it as an ExecutionException.
            FutureTask<String> printed = new FutureTask<>(() -> {
                try (Socket s = printer.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    // The first line the app must send is this getvar query for device.languages,
                    // and the quoted CRLF-ended reply selects ZPL.
                    assertEquals("! U1 getvar \"device.languages\"", in.readLine());
                    s.getOutputStream().write("\"zpl\"\r\n".getBytes(StandardCharsets.US_ASCII));
                    StringBuilder label = new StringBuilder();
                    // This reads until the app closes the connection, so the task returns only
                    // after the whole label has arrived.
                    for (int c; (c = in.read()) != -1; ) {
                        label.append((char) c);
                    }
                    return label.toString();
                }
            });
            new Thread(printed).start();
            // The label is URL-encoded so its ^ and , characters reach the API unchanged.
            call(web, "schema=Printer&callback=printed&ipAddress=127.0.0.1&ipPort=" + printer.getLocalPort()
                    + "&text=" + URLEncoder.encode(LABEL, "UTF-8"));
            JsonObject reply = JsonParser.parseString(answer(web, "printed", 10000)).getAsJsonObject();
            // Passing the whole reply as the message shows it on failure.
            assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
            assertEquals(LABEL, printed.get(10, TimeUnit.SECONDS));
        }

        // a printer in line-print mode takes no ZPL or CPCL label: the page is told its language is unknown
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = printer.accept()) {
                    s.getInputStream().read(new byte[64]);
                    s.getOutputStream().write("\"line_print\"\r\n".getBytes(StandardCharsets.US_ASCII));
                    // This drains input until the app closes the socket, keeping the connection
                    // open while the app finishes.
                    while (s.getInputStream().read() != -1) {
                    }
                } catch (Exception e) {
                    // closed
                }
            }).start();
            call(web, "schema=Printer&callback=linePrint&ipAddress=127.0.0.1&ipPort=" + printer.getLocalPort() + "&text=x");
            JsonObject reply = JsonParser.parseString(answer(web, "linePrint", 10000)).getAsJsonObject();
            assertEquals(reply.toString(), "-4", reply.get("retCode").getAsString());
        }

        // 70000 is above 65535, the largest TCP port.
        call(web, "schema=Printer&callback=refused&ipAddress=127.0.0.1&ipPort=70000&text=x");
        JsonObject reply = JsonParser.parseString(answer(web, "refused", 10000)).getAsJsonObject();
        assertEquals("-3", reply.get("retCode").getAsString());
        assertEquals("打印机连接失败", reply.get("retMsg").getAsString());
    }
}

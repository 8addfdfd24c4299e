package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.webkit.WebView;

import com.meldenix.amoffice.ui.activity.DownloadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.DownloadFileService;

import cn.wps.moffice.service.ProOfficeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A .docx previewed from a page: 公文审批's page downloads a document its system put on the file
 * server (JS API DownloadFile, the download sheet's 下载), then previews it (JS API PreviewFile):
 * the app asks the back end for the WPS version (a forced update of the installed WPS 1), the user
 * answers 稍后提醒, and WPS (its stand-in, bound as the app binds it) shows the downloaded copy.
 */
@RunWith(RobolectricTestRunner.class)
public class DocPreviewTest extends AppDriver {

    @Test
    public void docxFromPageOpensInWps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wps = new PackageInfo();
        wps.packageName = "com.kingsoft.moffice_pro";
        wps.versionCode = 1;
        wps.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(wps);
        Intent office = new Intent("cn.wps.moffice.service.ProOfficeService").setPackage(wps.packageName);
        IBinder officeBinder = AppDriver.onMain(() -> Robolectric.buildService(ProOfficeService.class, office).create().get().onBind(office));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(office,
                new ComponentName(wps.packageName, ProOfficeService.class.getName()), officeBinder);

        byte[] doc = "PK\u0003\u0004 周报".getBytes(StandardCharsets.UTF_8);
        String fileUrl = upload(doc, "周报.docx");

        Activity home = AppDriver.home("200001");
        AppDriver.openApp(home, "公文审批");
        Activity page = AppDriver.follow(home, 10000);
        assertTrue(page instanceof WebViewActivity);
        AppDriver.idle(2000);
        WebView web = ((WebViewActivity) page).getWebview();

        // the page asks for the file: the app starts its download service and shows the download sheet
        page(web, "schema=DownloadFile&callback=onDownload&fileName=" + URLEncoder.encode("周报.docx", "UTF-8")
                + "&fileUrl=" + URLEncoder.encode(fileUrl, "UTF-8"));
        // the system starts the service for the app's startService (Robolectric also lists the sheet's
        // bindService among the started services; no start command comes of that on a phone)
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null && !next.getComponent().getClassName().equals(DownloadFileService.class.getName())) {
        }
        assertNotNull("no download service started", next);
        Intent started = next;
        IBinder downloads = AppDriver.onMain(() -> Robolectric.buildService(DownloadFileService.class, started)
                .create().startCommand(0, 1).get().onBind(started));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class), downloads);
        Activity sheet = AppDriver.follow(page, 5000);
        assertTrue(sheet instanceof DownloadFileDialogActivity);
        AppDriver.idle(500);
        assertTrue(AppDriver.clickText(sheet.getWindow().getDecorView(), "下载"));
        // on mobile data the app asks first
        assertTrue(AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载"));
        String id = null;
        for (long end = System.currentTimeMillis() + 20000; id == null && System.currentTimeMillis() < end; ) {
            AppDriver.idle(200);
            Matcher m = Pattern.compile("onDownload\\((.*\"status\":\"1\".*)\\)").matcher(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
            if (m.find()) {
                Matcher idm = Pattern.compile("\"id\":\"([0-9a-f]+)\"").matcher(m.group(1));
                assertTrue(idm.find());
                id = idm.group(1);
            }
        }
        assertNotNull("not downloaded: " + shadowOf(web).getLastEvaluatedJavascript(), id);
        assertTrue(AppDriver.clickText(sheet.getWindow().getDecorView(), "关闭"));
        AppDriver.idle(500);

        // the page previews it: a forced update of WPS is offered; later, and WPS shows the document
        page(web, "schema=PreviewFile&version=1&callback=onPreview&id=" + id);
        AppDriver.idle(2000);
        assertTrue(AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后提醒"));
        for (long end = System.currentTimeMillis() + 10000; ProOfficeService.shown.isEmpty() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(200);
        }
        assertEquals(1, ProOfficeService.shown.size());
        File shown = new File(ProOfficeService.shown.get(0));
        assertEquals(id + ".docx", shown.getName());
        assertTrue(shown.getPath(), shown.getPath().startsWith(page.getExternalCacheDir().getPath()));
    }

    private static void page(WebView web, String query) throws Exception {
        AppDriver.onMain(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ystmo://jsapi?" + query));
    }

    /** 公文审批's system puts the document on the file server; its address. */
    private static String upload(byte[] data, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/files/upload?sysId=0102&fileName="
                + URLEncoder.encode(name, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }
}

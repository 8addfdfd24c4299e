package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.OpenFixedItemClosure;
import com.meldenix.amofficebase.utils.Sm3Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * A file shared to the system from a page: 公文审批's page asks the JS API ShareFile for its icon
 * (a link to ystmo:), the app downloads it with its progress sheet and hands it to the system's
 * share chooser; the shared file holds what the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileTest extends AppDriver {

    @Test
    public void fileFromPageSharedToSystem() throws Exception {
        Activity home = AppDriver.home("200001");
        AppDriver.openApp(home, "公文审批");
        Activity page = AppDriver.follow(home, 10000);
        assertTrue(page instanceof WebViewActivity);
        WebView web = ((WebViewActivity) page).getWebview();
        ImDriver.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);

        String fileUrl = "http://127.0.0.1:8090/web/icon/0102.png";
        PageDriver.call((WebViewActivity) page, "schema=ShareFile&fileUrl=" + URLEncoder.encode(fileUrl, "UTF-8") + "&fileName=icon.png");
        Intent chooser = JsApiScreensTest.started(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] served;
        try (InputStream in = new URL(fileUrl).openStream()) {
            served = in.readAllBytes();
        }
        // the app's own file provider hands out the copy it downloaded
        assertEquals(page.getPackageName() + ".fileprovider", shared.getAuthority());
        assertEquals("icon.png", shared.getLastPathSegment());
        File copy = new File(OpenFixedItemClosure.rootDir + "download/ShareFile/" + Sm3Utils.hashString(fileUrl), "icon.png");
        assertTrue(Arrays.equals(served, Files.readAllBytes(copy.toPath())));
    }
}

package com.meldenix.amoffice;

import android.app.Activity;
import android.os.RemoteException;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * DocPreviewTest's .docx previewed from 公文审批's page, with the back end's latest WPS (2) installed: the back
 * end answers that no update is needed, and WPS is asked at once to open the downloaded copy (which it refuses).
 */
@RunWith(RobolectricTestRunner.class)
public class DocPreviewLatestWpsTest extends AppDriver {

    @Test
    public void docxPreviewedWithLatestWps() throws Exception {
        List<LoggingEvent> logged = DocPreviewTest.installWps(2);
        Activity home = AppDriver.home("200001");
        AppDriver.openApp(home, "公文审批");
        WebViewActivity page = (WebViewActivity) AppDriver.follow(home, 10000);
        AppDriver.idle(2000);
        String id = new DocPreviewTest().download(page, page.getWebview(),
                DocPreviewTest.upload("PK\u0003\u0004 周报".getBytes(StandardCharsets.UTF_8), "周报.docx"), "周报.docx");
        PageDriver.call(page, "schema=PreviewFile&version=1&callback=onPreview&id=" + id);
        ImDriver.waitFor("WPS asked to open the copy", () -> logged.stream().anyMatch(e -> e.getThrowableInformation() != null
                && e.getThrowableInformation().getThrowable() instanceof RemoteException));
    }
}

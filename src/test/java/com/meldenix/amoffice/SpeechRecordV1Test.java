package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.RecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A record for a web page on the recorder's floating panel (考勤打卡's JS API AudioRecord, version 1,
 * RecordService): 保存 shows only once a recording is stopped, and saved, its file goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecordV1Test extends PageDriver {

    @Test
    public void recordReturnsItsFile() throws Exception {
        microphone();
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        // 16-bit samples: the host's AudioRecord (Robolectric's) takes none of RecordService's default 8 bits.
        call(web, "schema=AudioRecord&version=1&samplingBits=16&callback=recorded");
        runStartedServices(web, RecordService.class);
        ShadowWindowManagerImpl windows = Shadow.extract(web.getSystemService(Context.WINDOW_SERVICE));
        View panel = windows.getViews().stream().filter(v -> v.findViewById(R.id.llrecord) != null).findFirst().get();
        recordAndStop(panel);
        onMain(() -> assertTrue(clickText(panel, "保存")));
        recordedFile(web, ".m4a", 0);
    }
}

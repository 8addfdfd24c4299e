package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** IM screens: the live room from a page and the home's IM web app, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImLiveRoomTest extends AppDriver {

    /** The home's IM web app opens; a page of the home's apps calls the JS API OpenZHVideo: the app enters that live room. */
    @Test
    public void liveRoomFromAPage() throws Exception {
        Activity home = ImDriver.login();
        // the home's IM web app (itemType 3, 同事圈), the IM logged in: the IM's web view shows its page
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(home.getWindow().getDecorView(), "同事圈")));
        Activity imApp = AppDriver.follow(home, 10000);
        assertTrue(imApp instanceof CommonWebViewActivity);
        assertTrue(imApp.getIntent().getStringExtra("URL").contains("/web/app/0301"));
        assertEquals("同事圈", imApp.getIntent().getStringExtra("TITLE"));
        AppDriver.onMain(imApp::finish);
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(home.getWindow().getDecorView(), "考勤打卡")));
        WebViewActivity web = (WebViewActivity) AppDriver.follow(home, 10000);
        AppDriver.idle(2000);
        assertTrue(AppDriver.onMain(() -> shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(),
                "ystmo://jsapi?schema=OpenZHVideo&liveId=LIVE0001&mediaType=0&token=tk1")));
        Activity room = AppDriver.follow(web, 10000);
        assertTrue(room instanceof ActLiveRoom);
        assertEquals("LIVE0001", room.getIntent().getStringExtra("peerid"));
        assertTrue(!room.isFinishing());
    }
}

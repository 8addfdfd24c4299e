package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** IM screens: the live room from a page and the home's IM web app, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImLiveRoomTest extends AppDriver {

    /**
     * The home's IM web app opens; a page of the home's apps calls the JS API OpenZHVideo: the app enters
     * that live room, which shows the live item's title, plays its stream (the back end's file) and loads
     * its chat room.
     */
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
        // the phone's player: the stream lasts 5 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertTrue(AppDriver.onMain(() -> shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(),
                "ystmo://jsapi?schema=OpenZHVideo&liveId=LIVE0001&mediaType=0&token=tk1")));
        Activity room = AppDriver.follow(web, 10000);
        assertTrue(room instanceof ActLiveRoom);
        TextView title = room.findViewById(R.id.txt_name);
        ImDriver.waitFor("the live item's title", () -> AppDriver.onMain(() -> title.getText().toString()).equals("季度经营分析会"));
        KSYTextureView video = room.findViewById(R.id.video_view);
        ImDriver.waitFor("the stream playing", () -> AppDriver.onMain(video::isPlaying));
        assertTrue(room.findViewById(R.id.img_play).isSelected());
        assertFalse(room.findViewById(R.id.layout_state_info).isShown());
        assertEquals("http://127.0.0.1:8090/live/stream/LIVE0001", video.getDataSource());
        byte[] stream = new URL(video.getDataSource()).openStream().readAllBytes();
        assertEquals("RIFF", new String(stream, 0, 4, StandardCharsets.US_ASCII));

        // the chat room below the picture: the room's page for 张伟, its chat
        String chat = AppDriver.onMain(() -> shadowOf((WebView) room.findViewById(R.id.web_interact)).getLastLoadedUrl());
        assertTrue(chat, chat.startsWith("http://127.0.0.1:8087/live/chat?from=100000001&to=LIVE0001&name=%E5%BC%A0%E4%BC%9F&token=tk1"));
        String page = new String(new URL(chat).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h3>季度经营分析会</h3>") && page.contains("<b>李娜</b> 画面清楚，声音正常"));
    }
}

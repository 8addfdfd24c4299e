package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.api.js.JsBridge;
import com.meltara.zh.yst.audio.AudioPlayService;
import com.meltara.zh.yst.live.ActLiveRoom;
import com.meltara.zh.yst.webview.BaseWebViewActivity.LivePlayJsBridge;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** IM screens: the live room from a page and the home's IM web app and its page's background audio, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImLiveRoomTest extends AppDriver {

    /**
     * The home's IM web app opens; its page plays a talk in the background, which the notification pauses
     * and stops; a page of the home's apps calls the JS API OpenZHVideo: the app enters
     * that live room, which shows the live item's title, plays its stream (the back end's file) and loads
     * its chat room; the IM web app's page plays a recording (livePlayer.play, type vod): the room shows its
     * length, without a chat.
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

        // its page plays a talk in the background (zhAndroidAPI.playAudio, 60 s) and the user leaves it: the
        // system runs the player, whose notification shows the talk, its time running, and 停止
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WebView imWeb = AppDriver.onMain(() -> ImDriver.first(imApp.getWindow().getDecorView(), WebView.class));
        JsBridge api = (JsBridge) shadowOf(imWeb).getJavascriptInterface("zhAndroidAPI");
        AppDriver.onMain(() -> api.playAudio("{\"token\":\"1\",\"params\":{\"title\":\"晨读\",\"abstract\":\"第一讲 时间管理\","
                + "\"URL\":\"http://127.0.0.1:8090/live/stream/LIVE0001\",\"duration\":60,\"code\":\"A1\"}}"));
        ServiceController<AudioPlayService> player = startedService(imApp, AudioPlayService.class);
        // a download link on its page whose file no app on the phone opens: the page goes on, no crash
        shadowOf(imApp.getApplication()).checkActivities(true);
        AppDriver.onMain(() -> shadowOf(imWeb).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:8090/files/report.xyz", "", "", "application/octet-stream", 2048));
        shadowOf(imApp.getApplication()).checkActivities(false);
        AppDriver.onMain(imApp::finish);
        ImDriver.waitFor("the talk's time running", () -> !"00:00".equals(text(notice(imApp), R.id.audio_duration)));
        List<String> shown = new ArrayList<>();
        View panel = notice(imApp);
        AppDriver.onMain(() -> AppDriver.collect(panel, shown));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("随身听", "晨读", "第一讲 时间管理", "01:00", "停止")));
        assertEquals(R.drawable.pl_video_pause, picture(notice(imApp), R.id.audio_button));
        // a finger on the pause button: the play picture, the time stands still
        AppDriver.idle(400); // clickText (同事圈) records no touch: the user's pause
        AppDriver.click(notice(imApp).findViewById(R.id.audio_button));
        ImDriver.waitFor("the play picture", () -> picture(notice(imApp), R.id.audio_button) == R.drawable.pl_video_play);
        // (the player's progress thread reads the time once a second: a reading taken before the pause may still come)
        AppDriver.idle(1200);
        String paused = text(notice(imApp), R.id.audio_duration);
        AppDriver.idle(2500);
        assertEquals(paused, text(notice(imApp), R.id.audio_duration));
        // 停止: the player stops itself, the system ends it and its notification goes
        AppDriver.click(notice(imApp).findViewById(R.id.audio_stop));
        ImDriver.waitFor("the player stopped", () -> shadowOf(player.get()).isStoppedBySelf());
        AppDriver.onMain(player::destroy);
        NotificationManager notices = (NotificationManager) imApp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notices).getNotification(NOTICE));
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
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

        // the IM web app's page (a finger on 同事圈) plays a recording (its livePlayer.play with type vod): the app
        // enters the room as a recording, which shows its length, no chat
        AppDriver.onMain(room::finish);
        // (the home's detail-mode guide, shown once over it, goes at the user's first touch)
        ImDriver.layout(home);
        View guide = home.findViewById(R.id.fl_detail_guide);
        ImDriver.waitFor("the home's guide", () -> AppDriver.onMain(guide::isShown));
        ImDriver.layoutHome(home);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(home.getWindow().getDecorView(), "同事圈")));
        Activity imPage = AppDriver.follow(home, 10000);
        WebView pageWeb = AppDriver.onMain(() -> ImDriver.first(imPage.getWindow().getDecorView(), WebView.class));
        ((LivePlayJsBridge) shadowOf(pageWeb).getJavascriptInterface("livePlayer"))
                .play("VOD0001", "新员工入职培训", "vod", "http://127.0.0.1:8090/live/stream/VOD0001");
        Activity vod = AppDriver.follow(imPage, 10000);
        ImDriver.waitFor("its length", () -> AppDriver.onMain(() -> ((TextView) vod.findViewById(R.id.txt_total_time)).getText().toString()).equals("00:05"));
        assertNull(vod.findViewById(R.id.web_interact));
    }

    /** The audio player's notification id (AudioPlayService). */
    private static final int NOTICE = 12230657;

    /** Does what the system does for the service of this class the app has started: creates and starts it. */
    static <T extends Service> ServiceController<T> startedService(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        ImDriver.waitFor(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from.getApplication()).getNextStartedService();
            started[0] = next != null && type.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            return started[0] != null;
        });
        return AppDriver.onMain(() -> Robolectric.buildService(type, started[0]).create().startCommand(0, 1));
    }

    /** The player's notification as the shade draws it now. */
    private static View notice(Context context) throws Exception {
        return AppDriver.onMain(() -> {
            Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NOTICE);
            FrameLayout shade = new FrameLayout(context);
            View drawn = shown.contentView.apply(context, shade);
            shade.addView(drawn);
            return drawn;
        });
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view of the panel shows. */
    private static int picture(View panel, int id) {
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}

package com.meldenix.amoffice;

import static com.meldenix.amoffice.ImDriver.state;
import static com.meldenix.amoffice.ImDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meltara.zh.ui.lib.ui.ZHNavbar;
import com.meltara.zh.yst.api.zhnative.ZhOpenApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.commutil.ScreenCapture;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService;
import com.meltara.zh.yst.rtc.meeting.MeetingDetailActivity;
import com.meltara.zh.yst.rtc.meeting.record.LivingVideoRecordActivity;
import com.meltara.zh.yst.rtc.meeting.record.MeetingRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import app.account.SystemInterface;
import meeting.client.MeetingServerTest;

/**
 * A meeting through the app, on the replacement conference server: 张伟 (200001) opens the meeting
 * list (a web page's JS API initiateMeeting) and starts a quick meeting (快速会议), which the server
 * creates and he joins as its host; he leaves it (挂断 → 离开会议) and finds it in his list, joins it
 * again from there, where 李娜 joins from her phone and the media engine reports both speaking (the speaking icons
 * animate, her level bar rises on 成员管理), and ends it (挂断 → 结束会议): the server drops it and the list no longer shows it. A recorded
 * meeting (an outer system's CRMS_ id) that he hosts, made by that system's page, is listed: a tap on its row opens its
 * details, whose 加入会议 opens the recording screen, where a tap on the video brings back the bar that hid, 录制 records
 * and stops it on the recording server, the page gets the recording's file, its 截图 (the system's consent, projection and
 * mirrored frame played) hands 考勤打卡's page (GetScreenshot) the id of the shot it saved, a PNG of that frame, and its
 * 挂断 → 结束会议 ends it. The system's
 * own page, opened by 考勤打卡's page (OpenUrl: sysId CRMS at its address; with safeLevel 1 and a timeOut his sign-in has
 * outlived, behind the lock screen, which his pattern unlocks), calls out with needRecord and isLivingRecord: the
 * living record screen's 录制 records and stops; that page's GetRecordFile gets the recorded meeting's file. 考勤打卡's page,
 * listening (SetZHEventListener), hears the quick meeting left with its id, and FetchCallState tells it 0 before the call, 1 in it;
 * that page opened again, listening and closed, hears nothing of the meeting ended later.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(shadows = MeetingTest.MirroredImage.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeetingTest extends AppDriver {

    @Test
    public void quickMeetingJoinedLeftListedAndEnded() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.hostService(FloatingWindowService.class);
        // the JS API takes the login by the user's open id, which his card brings
        waitFor("张伟's card", () -> !ZhServiceLocator.getService(SystemInterface.class).getOpenId().isEmpty());
        // 考勤打卡's page listens for the meetings' events (SetZHEventListener) and asks whether a call runs (FetchCallState: none, 0)
        waitFor("考勤打卡 on the home", () -> {
            ImDriver.layout(home);
            return AppDriver.onMain(() -> AppDriver.textView(home.getWindow().getDecorView(), "考勤打卡")) != null;
        });
        WebViewActivity listening = PageDriver.attendancePage(home);
        PageDriver.call(listening, "schema=SetZHEventListener&callback=onZhEvent");
        assertTrue(PageDriver.answer(listening, "onZhEvent", 5000).contains("\"retCode\":\"0\""));
        PageDriver.call(listening, "schema=FetchCallState&callback=onCallState");
        assertEquals(0, callState(listening));
        AppDriver.onMain(() -> ZhServiceLocator.getService(ZhOpenApi.class).openZHHandleByParams(
                "{\"zhFunc\":\"initiateMeeting\",\"params\":{}}", home, reply -> { }));
        Activity list = AppDriver.follow(home, 5000);

        // 快速会议: the floating window's permission is declined, the mobile network accepted
        assertEquals("快速会议", ((TextView) list.findViewById(R.id.meetinglist_fastjoin)).getText().toString());
        AppDriver.click(list.findViewById(R.id.meetinglist_fastjoin));
        Activity meeting = AppDriver.follow(list, 20000);
        ImDriver.dialogTap("取消");
        ImDriver.dialogTap("继续");
        waitFor("张伟 in the meeting", () -> state().contains("\"attenders\":\"[100000001]\""));
        Matcher m = Pattern.compile("ZHHU_(\\d{10})").matcher(state());
        assertTrue(m.find());
        String number = m.group(1);
        assertTrue(state().contains("\"conferId\":\"ZHHU_" + number + "\",\"conferName\":\"ZHHU_" + number + "\",\"creatorId\":\"100000001\""));
        // 成员: the member list draws his row, with his microphone's level bar laid out silent (no volume came):
        // its top at its bottom, over the microphone's lower part
        ImDriver.tap(meeting.findViewById(R.id.id_member_control));
        Activity members = AppDriver.follow(meeting, 5000);
        ListView drawn = members.findViewById(R.id.listview);
        waitFor("his row drawn", () -> AppDriver.onMain(() -> drawn.getChildCount() == 1 && ImDriver.shown(drawn, "张伟(我)") != null
                && drawn.getChildAt(0).findViewById(R.id.audio_animation).getBottom() > 0
                && drawn.getChildAt(0).findViewById(R.id.audio_animation).getHeight() == 0));
        AppDriver.onMain(members::finish);

        // the page hears a call runs (1); 挂断 → 离开会议: he is out, the meeting stays and his list shows it; the page
        // hears the meeting left (event 1, its id)
        PageDriver.call(listening, "schema=FetchCallState&callback=onCallState");
        assertEquals(1, callState(listening));
        hangUp(meeting, "离开会议", list);
        JsonObject event = JsonParser.parseString(PageDriver.answer(listening, "onZhEvent", 5000)).getAsJsonObject();
        assertEquals(event.toString(), "1", event.get("retCode").getAsString());
        assertEquals(event.toString(), 1, event.getAsJsonObject("data").get("eventType").getAsInt());
        assertEquals(event.toString(), "ZHHU_" + number, event.getAsJsonObject("data").getAsJsonObject("eventInfo").get("name").getAsString());
        waitFor("张伟 out", () -> state().contains("\"attenders\":\"[]\",\"invited\":\"[]\",\"members\":\"[100000001]\""));
        ListView rows = list.findViewById(R.id.meetinglist_list);
        List<String> row = new ArrayList<>();
        waitFor("the meeting listed", () -> rows.getAdapter().getCount() == 1);
        AppDriver.onMain(() -> AppDriver.collect(rows.getAdapter().getView(0, null, rows), row));
        assertTrue(row.toString(), row.contains(number) && row.contains("加入"));

        // 考勤打卡 opened again listens too, and closes (its ClosePage; the system destroys it): the closed page hears
        // nothing of the meeting ended below
        AppDriver.click(home.findViewById(R.id.rv_home));
        WebViewActivity closed = PageDriver.attendancePage(home);
        PageDriver.call(closed, "schema=SetZHEventListener&callback=onZhEvent");
        assertTrue(PageDriver.answer(closed, "onZhEvent", 5000).contains("\"retCode\":\"0\""));
        PageDriver.call(closed, "schema=ClosePage");
        IpPhoneDriver.ended(closed);
        String heard = shadowOf(closed.getWebview()).getLastEvaluatedJavascript();

        // its 加入 joins it again; 挂断 → 结束会议 ends it: the server drops it, the list empties
        AppDriver.onMain(() -> rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_item_join).performClick());
        Activity again = AppDriver.follow(list, 20000);
        AppDriver.idle(400); // 加入's performClick records no touch: the user's pause
        ImDriver.dialogTap("继续");
        waitFor("张伟 in again", () -> state().contains("\"attenders\":\"[100000001]\""));
        // 李娜 joins from her phone (its meeting socket, her engine in the channel); the engines measure her microphone at
        // 200 and his at 120, which his engine reports to the app: his own speaking icon and hers (she takes the full
        // screen) animate, and on 成员管理 her row's level bar, once a report has moved it, rises above the height it
        // falls back to between reports (a bar at 0 rests 1 px high after its first fall); the meeting goes on to 挂断
        String channel = "ZHHU_" + number;
        assertEquals(1, MeetingServerTest.member(channel, "100000002", "李娜"));
        MeetingServerTest.http("/confer/channel?channel=" + channel + "&uid=100000002&join=1&volume=200", null);
        TextView full = again.findViewById(R.id.id_full_user_name);
        waitFor("李娜 on the full screen", () -> AppDriver.onMain(() -> full.isShown() && !full.getText().toString().matches("我|")));
        MeetingServerTest.http("/confer/channel?channel=" + channel + "&uid=100000001&join=1&volume=120", null);
        for (int icon : new int[]{R.id.id_image_voice_on_small, R.id.id_image_voice}) {
            ImageView voice = again.findViewById(icon);
            waitFor("the speaking icon animating", () -> AppDriver.onMain(() -> voice.isShown()
                    && voice.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) voice.getDrawable()).isRunning()));
        }
        ImDriver.tap(again.findViewById(R.id.id_member_control));
        Activity members2 = AppDriver.follow(again, 5000);
        ListView drawn2 = members2.findViewById(R.id.listview);
        waitFor("her level bar moved by a report", () -> AppDriver.onMain(() -> level(drawn2, "李娜") > 0));
        int[] rest = {Integer.MAX_VALUE};
        waitFor("her level bar raised above its rest", () -> AppDriver.onMain(() -> {
            int height = level(drawn2, "李娜");
            rest[0] = Math.min(rest[0], height);
            return height > rest[0];
        }));
        AppDriver.onMain(members2::finish);
        hangUp(again, "结束会议", list);
        // gone from the server's meetings (its minutes requests, kept apart, still name it)
        waitFor("the meeting gone", () -> !JsonParser.parseString(state()).getAsJsonObject().get("meetings").toString().contains(number));
        waitFor("the list emptied", () -> rows.getAdapter().getCount() == 0);
        assertEquals(heard, shadowOf(closed.getWebview()).getLastEvaluatedJavascript());

        // a recorded meeting (an outer system's CRMS_ id, 张伟 its host) that the system's page creates with its
        // outerId, listed: a tap on its row starts its details; their 加入会议 opens the recording screen, whose bar
        // hides after 5 s and comes back at a tap on the video; 录制 records it (the stop picture, the circle, the
        // watermark, the time running; the server's meeting says recordStatus 1), 录制 again stops it (2), and
        // the page's getRecordFile for its outerId gets the recording's file; its 挂断 → 结束会议 ends the meeting
        String recorded = page(home, "createMeeting", "{\"openId\":\"" + ZhServiceLocator.getService(SystemInterface.class).getOpenId()
                + "\",\"outerId\":\"双录0001\",\"recordParam\":{\"recordType\":2,\"layoutType\":1,\"bucketName\":\"crms-video\","
                + "\"watermark\":{\"watermarkContent\":[\"订单 A100\"]}}}").getAsJsonObject().get("meetingId").getAsString();
        assertTrue(recorded, recorded.matches("CRMS_\\d{10}"));
        AppDriver.onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnResume(list));
        waitFor("the recorded meeting listed", () -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);
        ImDriver.tap(rows.getChildAt(0).findViewById(R.id.tv_item_theme));
        Intent[] details = new Intent[1];
        waitFor("the row's details", () -> (details[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(MeetingDetailActivity.class.getName(), details[0].getComponent().getClassName());
        // the details (read in full on a booked meeting by MeetingBookingTest): 会议详情 (readable) on a bar of a bar's height
        // with its back arrow, above the meeting as the page made it (titled by its outerId); their 加入会议 joins it
        Activity detail = AppDriver.show(details[0]);
        ImDriver.waitShown(detail, "双录0001");
        assertEquals(255, Color.alpha(((TextView) ImDriver.shown(detail.getWindow().getDecorView(), "会议详情")).getCurrentTextColor()));
        ZHNavbar navbar = detail.findViewById(R.id.layout_nav_bar);
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.navbar_size), navbar.getHeight());
        assertTrue(navbar.getmImageLeft().isShown() && navbar.getmImageLeft().getHeight() == navbar.getHeight());
        ImDriver.tap(detail.findViewById(R.id.meeting_detail_join));
        Activity record = AppDriver.follow(detail, 20000);
        assertTrue(record instanceof MeetingRecordActivity);
        ImDriver.dialogTap("继续");
        waitFor("张伟 in the recorded meeting", () -> state().contains("\"attenders\":\"[100000001]\""));
        View bar = record.findViewById(R.id.id_meeting_bottom_buttons_layout);
        waitFor("the bar hidden", () -> !bar.isShown());
        showBar(record, bar);
        ImageView recordButton = record.findViewById(R.id.id_video_record);
        TextView recordTime = record.findViewById(R.id.id_to_record_tip);
        ImDriver.tap(recordButton);
        waitFor("recordStatus 1", () -> state().matches("(?s).*\"conferId\":\"" + recorded + "\"[^}]*\"recordStatus\":1.*"));
        waitFor("the time running", () -> recordTime.getText().toString().matches("\\d\\d:\\d\\d") && !recordTime.getText().toString().equals("00:00"));
        assertEquals(R.drawable.meeting_record_stop, shadowOf(recordButton.getBackground()).getCreatedFromResId());
        waitFor("the recording circle", () -> record.findViewById(R.id.id_record_video_circle).isShown() && record.findViewById(R.id.id_record_video_circle).getWidth() > 0);
        List<String> watermark = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(record.findViewById(R.id.ll_video_watermark), watermark));
        assertEquals("[订单 A100]", watermark.toString());
        showBar(record, bar);
        ImDriver.tap(recordButton);
        waitFor("recordStatus 2", () -> state().matches("(?s).*\"conferId\":\"" + recorded + "\"[^}]*\"recordStatus\":2.*"));
        waitFor("the start picture", () -> shadowOf(recordButton.getBackground()).getCreatedFromResId() == R.drawable.meeting_record_start);
        JsonElement files = page(home, "getRecordFile", "{\"meetingId\":\"" + recorded + "\",\"outerId\":\"双录0001\"}").getAsJsonObject().get("data");
        assertEquals(files.toString(), 1, files.getAsJsonArray().size());
        assertTrue(files.toString(), files.getAsJsonArray().get(0).getAsJsonObject().get("fileUrl").getAsString().startsWith("http://127.0.0.1:8087/files/"));
        // 截屏: 考勤打卡's page waits for a screenshot (GetScreenshot); a finger on 截屏 asks the system for the screen (its
        // consent screen, for a result); the system consents, handing back its projection, and mirrors the screen into the
        // display the app made on it; the shot shows on the screen and is saved 5 s later: the page gets the saved file's
        // id, and the file (the system's CRMS, his own files) is a PNG of the frame the system mirrored
        // (Android 14 holds an app of targetSdk 34 to its change MEDIA_PROJECTION_REQUIRES_CALLBACK, 269849258)
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.singleton(269849258L), Collections.emptySet()));
        PageDriver.call(listening, "schema=GetScreenshot&callback=onShot");
        showBar(record, bar);
        ImDriver.tap(record.findViewById(R.id.id_screen_shot));
        MediaProjectionManager projections = record.getSystemService(MediaProjectionManager.class);
        waitFor("the system's consent screen", () -> shadowOf(record).peekNextStartedActivityForResult() != null && projections.createScreenCaptureIntent()
                .getComponent().equals(shadowOf(record).peekNextStartedActivityForResult().intent.getComponent()));
        Intent consentIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(consentIntent, shadowOf(record).getNextStartedActivity());
        Bundle granted = new Bundle();
        granted.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection());
        AppDriver.onMain(() -> shadowOf(record).receiveResult(consentIntent, Activity.RESULT_OK, new Intent().putExtras(granted)));
        VirtualDisplay[] mirror = new VirtualDisplay[1];
        Field display = ScreenCapture.class.getDeclaredField("virtualDisplay");
        display.setAccessible(true);
        waitFor("the app's display for the screen", () -> (mirror[0] = (VirtualDisplay) display.get(ScreenCapture.getInstance())) != null);
        // (the frame: the screen's size, its pixels a pattern of the system's; the app's image reader gets it as its one plane)
        Point size = new Point();
        AppDriver.onMain(() -> {
            mirror[0].getDisplay().getRealSize(size);
            return null;
        });
        MirroredImage.frame = ByteBuffer.allocateDirect(size.x * size.y * 4);
        for (int p = 0; MirroredImage.frame.hasRemaining(); p++) {
            int grey = p * 7 & 0xFF;
            MirroredImage.frame.putInt(0xFF0000FF | grey << 16 | grey << 8); // the same read either byte order
        }
        MirroredImage.frame.rewind();
        MirroredImage.width = size.x;
        Bitmap frame = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(MirroredImage.frame.duplicate());
        AppDriver.onMain(() -> {
            Surface surface = mirror[0].getSurface();
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            return null;
        });
        View shot = record.findViewById(R.id.screenshot_layout);
        waitFor("the shot shown", () -> AppDriver.onMain(shot::isShown)); // read between the capture listener's steps, not within them
        Bitmap preview = ((BitmapDrawable) ((ImageView) record.findViewById(R.id.toast_screen_show)).getDrawable()).getBitmap();
        assertEquals(size.x + "x" + size.y, preview.getWidth() + "x" + preview.getHeight());
        int[] pixels = new int[size.x * size.y];
        int[] shown = new int[pixels.length];
        frame.getPixels(pixels, 0, size.x, 0, 0, size.x, size.y);
        preview.getPixels(shown, 0, size.x, 0, 0, size.x, size.y);
        assertTrue(pixels[1] != pixels[2]);
        assertArrayEquals(pixels, shown);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        JsonObject shotAnswer = JsonParser.parseString(PageDriver.answer(listening, "onShot", 10000)).getAsJsonObject();
        assertEquals(shotAnswer.toString(), "0", shotAnswer.get("retCode").getAsString());
        File saved = new File(record.getFilesDir(), "200001/CRMS/" + shotAnswer.getAsJsonObject("data").get("id").getAsString() + ".png");
        assertTrue(saved.getPath(), saved.isFile());
        BufferedImage png = ImageIO.read(saved);
        assertEquals(size.x + "x" + size.y, png.getWidth() + "x" + png.getHeight());
        assertArrayEquals(pixels, png.getRGB(0, 0, size.x, size.y, null, 0, size.x));
        assertFalse(shot.isShown());
        Compatibility.clearOverrides();
        hangUp(record, "结束会议", list);
        waitFor("the recorded meeting gone", () -> !JsonParser.parseString(state()).getAsJsonObject().get("meetings").toString().contains(recorded));

        // the system's own page (CRMS, opened by 考勤打卡's page) records live: its CallOut with needRecord and ext isLivingRecord 1
        // creates the meeting and opens the living record screen, whose 录制 records it (the stop picture, the circle, the time
        // running; recordStatus 1) and stops it (2)
        AppDriver.click(home.findViewById(R.id.rv_home));
        WebViewActivity attendance = PageDriver.attendancePage(home);
        PageDriver.call(attendance, "schema=OpenUrl&id=CRMS&safeLevel=0&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/app/CRMS", "UTF-8"));
        WebViewActivity crms = (WebViewActivity) AppDriver.follow(attendance, 10000);
        // the page OpenUrl opened is the system CRMS at its address
        assertEquals("CRMS", crms.getSysId());
        waitFor("CRMS's page", () -> shadowOf(crms.getWebview()).getLastLoadedUrl() != null);
        String crmsUrl = shadowOf(crms.getWebview()).getLastLoadedUrl();
        assertTrue(crmsUrl, crmsUrl.startsWith("http://127.0.0.1:8090/web/app/CRMS"));
        PageDriver.call(attendance, "schema=OpenUrl&callback=onOpenBad&id=CRMS&webToolBar=X&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/app/CRMS", "UTF-8"));
        assertTrue(PageDriver.answer(attendance, "onOpenBad", 5000).contains("\"retCode\":\"-1\""));
        // safeLevel 1: his sign-in (his pattern, minutes ago) has outlived the page's timeOut of 1 s, so the lock screen comes
        // first; his pattern unlocks it and the page opens; the sign-in just renewed, a timeOut of an hour opens it at once
        String crmsAddress = URLEncoder.encode("http://127.0.0.1:8090/web/app/CRMS", "UTF-8");
        PageDriver.call(attendance, "schema=OpenUrl&id=CRMS&safeLevel=1&timeOut=1&url=" + crmsAddress);
        Activity lock = AppDriver.follow(attendance, 10000);
        assertTrue(lock.getClass().getName(), lock instanceof LockActivity);
        AppDriver.drawPattern(lock, LockTest.PATTERN);
        WebViewActivity unlocked = (WebViewActivity) AppDriver.follow(lock, 5000);
        assertEquals("CRMS", unlocked.getSysId());
        waitFor("the page opened", () -> shadowOf(unlocked.getWebview()).getLastLoadedUrl() != null);
        assertTrue(shadowOf(unlocked.getWebview()).getLastLoadedUrl().startsWith("http://127.0.0.1:8090/web/app/CRMS"));
        PageDriver.call(attendance, "schema=OpenUrl&id=CRMS&safeLevel=1&timeOut=3600&url=" + crmsAddress);
        assertEquals("CRMS", ((WebViewActivity) AppDriver.follow(attendance, 5000)).getSysId());
        // its GetRecordFile gets the recorded meeting's file; without the outerId it is refused
        PageDriver.call(crms, "schema=GetRecordFile&callback=onRecordFile&meetingId=" + recorded + "&outerId=" + URLEncoder.encode("双录0001", "UTF-8"));
        JsonObject recordFile = JsonParser.parseString(PageDriver.answer(crms, "onRecordFile", 10000)).getAsJsonObject();
        assertEquals(recordFile.toString(), 1, recordFile.getAsJsonArray("data").size());
        assertTrue(recordFile.toString(), recordFile.getAsJsonArray("data").get(0).getAsJsonObject().get("fileUrl").getAsString().startsWith("http://127.0.0.1:8087/files/"));
        PageDriver.call(crms, "schema=GetRecordFile&callback=onRecordFileEmpty&meetingId=" + recorded);
        assertTrue(PageDriver.answer(crms, "onRecordFileEmpty", 5000).contains("\"retCode\":\"-1\""));
        PageDriver.call(crms, "schema=CallOut&openId=" + ImDriver.ZHANG + "&callType=1&needRecord=true&outerId=LIVE0001&recordType=2&layoutType=1"
                + "&bucketName=crms-video&ext=" + URLEncoder.encode("{\"isLivingRecord\":1}", "UTF-8") + "&callback=called");
        Activity living = AppDriver.follow(crms, 20000);
        assertTrue(living instanceof LivingVideoRecordActivity);
        ImDriver.dialogTap("继续");
        String live = JsonParser.parseString(PageDriver.answer(crms, "called", 5000)).getAsJsonObject().getAsJsonObject("data").get("meetingId").getAsString();
        View liveButton = living.findViewById(R.id.id_video_record);
        TextView liveTime = living.findViewById(R.id.id_to_record_tip);
        waitFor("录制 shown", liveButton::isShown);
        ImDriver.tap(liveButton);
        waitFor("recordStatus 1", () -> state().matches("(?s).*\"conferId\":\"" + live + "\"[^}]*\"recordStatus\":1.*"));
        waitFor("the time running", () -> liveTime.getText().toString().matches("\\d\\d:\\d\\d") && !liveTime.getText().toString().equals("00:00"));
        assertEquals(R.drawable.meeting_record_stop_enable, shadowOf(liveButton.getBackground()).getCreatedFromResId());
        View circle = living.findViewById(R.id.id_record_video_circle);
        waitFor("the recording circle", () -> circle.isShown() && circle.getWidth() > 0);
        ImDriver.tap(liveButton);
        waitFor("recordStatus 2", () -> state().matches("(?s).*\"conferId\":\"" + live + "\"[^}]*\"recordStatus\":2.*"));
        waitFor("the start picture", () -> shadowOf(liveButton.getBackground()).getCreatedFromResId() == R.drawable.meeting_record_start_enable);
    }

    /**
     * The system's side of the app's image reader, what Robolectric's image (no pixels) lacks: the frame the system
     * mirrored (RGBA, no row padding) as the image's one plane.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class MirroredImage extends ShadowImageReader.ShadowSurfaceImage {
        static ByteBuffer frame;
        static int width;
        @RealObject
        Object image;

        @Implementation
        protected synchronized Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) {
            try {
                Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane", true, image.getClass().getClassLoader());
                Constructor<?> make = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
                make.setAccessible(true);
                Object planes = Array.newInstance(plane, 1);
                Array.set(planes, 0, make.newInstance(image, width * 4, 4, frame.duplicate()));
                return planes;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The system's projection of the screen, as its consent screen hands it back: a token whose start, stop and
     * display flags answer as the system's do. It does not ask, as a phone's system does since Android 10, for a running
     * foreground service of type mediaProjection (the app declares none).
     */
    private static IBinder projection() {
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (self, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return token;
                        case "applyVirtualDisplayFlags": return args[0];
                        case "equals": return self == args[0];
                        case "hashCode": return System.identityHashCode(self);
                        case "toString": return "projection";
                        default: return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? (Object) (-1) : null;
                    }
                }), "android.media.projection.IMediaProjection");
        return token;
    }

    /** The height of the level bar on the member list's row of this name (-1 while no row shows it). */
    private static int level(ListView members, String name) {
        for (int i = 0; i < members.getChildCount(); i++) {
            if (ImDriver.shown(members.getChildAt(i), name) != null) {
                return members.getChildAt(i).findViewById(R.id.audio_animation).getHeight();
            }
        }
        return -1;
    }

    /** The callState of the page's answer to FetchCallState. */
    private static int callState(WebViewActivity page) throws Exception {
        JsonObject reply = JsonParser.parseString(PageDriver.answer(page, "onCallState", 5000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        return reply.getAsJsonObject("data").get("callState").getAsInt();
    }

    /**
     * A meeting screen's bar, hidden after 5 s untouched, brought back by a finger on the video. A bar still shown may
     * go before the next finger, so a finger takes it away first and the bar stands its 5 s from the one that brings it.
     */
    static void showBar(Activity record, View bar) throws Exception {
        View video = record.findViewById(R.id.id_meeting_full_screen_layout);
        if (bar.isShown()) {
            ImDriver.tap(video);
            waitFor("the bar gone", () -> !bar.isShown());
        }
        ImDriver.tap(video);
        waitFor("the bar back", bar::isShown);
    }

    /** An outer system's page (sysId CRMS) calls a zhFunc of the JS API: the JSON that it hands back. */
    private static JsonElement page(Activity activity, String zhFunc, String params) throws Exception {
        String[] reply = new String[1];
        AppDriver.onMain(() -> ZhServiceLocator.getService(ZhOpenApi.class).openZHHandle("{\"sysId\":\"CRMS\",\"inputParam\":{\"zhFunc\":\""
                + zhFunc + "\",\"params\":" + params + "}}", activity, r -> reply[0] = r));
        waitFor("the page's " + zhFunc, () -> reply[0] != null);
        JsonObject r = JsonParser.parseString(reply[0]).getAsJsonObject();
        assertEquals(reply[0], "200", r.get("responseCode").getAsString());
        return JsonParser.parseString(r.get("responseData").getAsString());
    }

    /** 挂断, tapped where the screen shows it (its bar brought back first), and the dialog's button; the list below comes back to the front. */
    private static void hangUp(Activity meeting, String button, Activity below) throws Exception {
        OpenApiTest.hangUp(meeting, button);
        AppDriver.onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnResume(below));
    }
}

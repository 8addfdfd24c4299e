package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.callcolumn.remind.SelectForReminderActivity;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.api.zhnative.ZhOpenApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.cardcreate.VideoChatCreateActivity;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService;
import com.meltara.zh.yst.rtc.meeting.MeetingDetailActivity;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.SystemInterface;
import imserver.PeerPhone;
import meeting.client.MeetingServerTest;

/**
 * A meeting booked from a chat: 张伟 (200001) opens the chat with 李娜, taps the title bar's call
 * button (shown since the server config offers video chat), types the subject, adds 李娜 to be
 * reminded (the reminder picker: her session, 确定(1)) and books: the conference server holds the meeting under the
 * typed subject with 李娜 invited, and the reminder waits for her on the IM server; the booked card's 转发 sends her the
 * card by the session picker. His meeting list (a page's JS API initiateMeeting) shows
 * it as booked: a finger on its row opens its details, and their 参会人 the members. The list's 加入会议 with no number
 * tells 请输入会议号; with the booked meeting's number typed, 加入 joins him to it on the conference server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeetingBookingTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";

    @Test
    public void bookedWithSubjectAndReminder() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.hostService(FloatingWindowService.class);
        ImDriver.waitFor("张伟 online", () -> ImDriver.state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        PeerPhone lina = new PeerPhone(LINA, "hop200002", 100000002L);
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);

        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.nav_bar_action_right_btn_2)));
        Activity booking = AppDriver.follow(chat, 5000);
        assertTrue(booking instanceof VideoChatCreateActivity);
        AppDriver.onMain(() -> ((EditText) booking.findViewById(R.id.video_chat_subject)).setText("项目周会"));
        // 添加: the reminder picker hands back 李娜
        // (the page's own 添加, beside the list whose avatars use the same ids)
        android.view.ViewGroup page = (android.view.ViewGroup) booking.findViewById(R.id.rv_select_meeting_reminder).getParent();
        View[] add = new View[1];
        ImDriver.waitFor("添加", () -> AppDriver.onMain(() -> {
            for (int i = 0; i < page.getChildCount(); i++) {
                add[0] = page.getChildAt(i).getId() == R.id.user_iv && page.getChildAt(i).isShown() ? page.getChildAt(i) : add[0];
            }
            return add[0] != null;
        }));
        ImDriver.layout(booking);
        ImDriver.tap(add[0]);
        // the picker lists the sessions: a finger on 李娜's picks her (as the session pickers do), its 确定(1) hands her back
        Activity remind = AppDriver.follow(booking, 5000);
        assertTrue(remind instanceof SelectForReminderActivity);
        P2pCallTest.tapRow(remind, remind.findViewById(R.id.lv_users), "李娜");
        TextView ok = remind.findViewById(R.id.nav_bar_action_visiable_item_text);
        ImDriver.waitFor("确定(1)", () -> AppDriver.onMain(() -> ok.getText().toString()).equals("确定(1)"));
        ImDriver.layout(remind);
        ImDriver.tap(ok);
        PageDriver.returnTo(booking, remind);
        assertEquals("2人", ((TextView) booking.findViewById(R.id.meeting_detail_person_title_next)).getText().toString());

        AppDriver.click(booking.findViewById(R.id.video_meeting_create_button));
        Activity done = AppDriver.follow(booking, 10000);
        assertEquals("项目周会", ((TextView) done.findViewById(R.id.session_item_card_right_title)).getText().toString());
        assertTrue(ImDriver.state(), ImDriver.state().matches("(?s).*\"conferName\":\"项目周会\",\"creatorId\":\"100000001\",\"meetingStatus\":1,"
                + "\"attenders\":\"\\[\\]\",\"invited\":\"\\[[^\\]]*100000002\\]\".*"));
        // the reminder reaches her phone through the IM server
        lina.next("\"title\":\"项目周会\"");
        assertTrue(ImDriver.state().contains("\"reminder\":\"项目周会\""));
        Matcher id = Pattern.compile("\"conferId\":\"ZHHU_(\\d{10})\",\"conferName\":\"项目周会\"").matcher(ImDriver.state());
        assertTrue(id.find());

        // the card's 转发: the session picker, 李娜 → 发送: her phone gets the meeting's card, for the booked meeting
        ImDriver.layout(done);
        ImDriver.tap(done.findViewById(R.id.id_video_card_forward));
        ImDriver.pickSession(AppDriver.follow(done, 10000), 100000002L);
        String card = PeerPhone.text(lina.next("张伟邀请你参加视频会议"));
        assertTrue(card, card.contains("\"meetingId\":\"ZHHU_" + id.group(1) + "\""));
        assertTrue(done.isFinishing());

        // his meeting list reads it as the server holds it: its day, title, number, start and end, 加入; a finger on its
        // row opens its details, which show it so too (with its duration, 参会人 2人 and the two by name)
        JsonObject confer = JsonParser.parseString(MeetingServerTest.http("/confer/participant?conferId=ZHHU_" + id.group(1), null))
                .getAsJsonObject().getAsJsonObject("confer");
        long at = confer.get("conferTime").getAsLong(), end = at + confer.get("duration").getAsLong() * 60000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日"), time = new SimpleDateFormat("HH:mm");
        String number = id.group(1).replaceAll("(.{3})(?!$)", "$1 ");
        ImDriver.waitFor("张伟's card", () -> !ZhServiceLocator.getService(SystemInterface.class).getOpenId().isEmpty());
        AppDriver.onMain(() -> ZhServiceLocator.getService(ZhOpenApi.class).openZHHandleByParams(
                "{\"zhFunc\":\"initiateMeeting\",\"params\":{}}", home, reply -> { }));
        Activity list = AppDriver.follow(home, 5000);
        ImDriver.waitShown(list, "项目周会");
        List<String> row = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(list.findViewById(R.id.meetinglist_list), row));
        assertEquals(Arrays.asList(day.format(at), "项目周会", "会议号：" + number, time.format(at), time.format(end), "加入"), row);
        ImDriver.tap(ImDriver.shown(list.findViewById(R.id.meetinglist_list), "项目周会"));
        Activity detail = AppDriver.follow(list, 5000);
        assertTrue(detail instanceof MeetingDetailActivity);
        List<String> expected = new ArrayList<>(Arrays.asList("会议详情", "项目周会", number, day.format(at), time.format(at),
                day.format(end), time.format(end), confer.get("duration") + "分钟", "参会人", "2人"));
        for (JsonElement p : confer.getAsJsonArray("participants")) {
            expected.add(p.getAsJsonObject().get("name").getAsString());
        }
        expected.add("加入会议");
        ImDriver.waitShown(detail, "2人");
        List<String> shown = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(detail.getWindow().getDecorView(), shown));
        assertEquals(Arrays.asList("张伟", "李娜"), expected.subList(10, 12));
        assertEquals(expected, shown);
        // a finger on 参会人 opens the members, by name
        ImDriver.tap(detail.findViewById(R.id.meeting_detail_person_title));
        Activity members = AppDriver.follow(detail, 5000);
        ListView names = members.findViewById(R.id.listview);
        ImDriver.waitFor("张伟 and 李娜 listed", () -> AppDriver.onMain(() -> ImDriver.shown(names, "张伟") != null && ImDriver.shown(names, "李娜") != null));
        AppDriver.onMain(members::finish);
        AppDriver.onMain(detail::finish);

        // the list's 加入会议: 加入 with no number tells 请输入会议号; the booked meeting's number typed, 加入 joins him to it
        // on the conference server (the floating window's permission declined; 切换网络 opens the settings, and back from
        // them still on the mobile network he is asked again, and accepts it)
        ImDriver.layout(list);
        ImDriver.tap(list.findViewById(R.id.meetinglist_join));
        Activity join = AppDriver.follow(list, 5000);
        ImDriver.layout(join);
        ImDriver.tap(join.findViewById(R.id.video_meeting_create_button));
        ImDriver.waitFor("请输入会议号", () -> "请输入会议号".equals(ShadowToast.getTextOfLatestToast()));
        EditText field = join.findViewById(R.id.video_chat_subject);
        ImDriver.tap(field);
        AppDriver.onMain(() -> field.setText(id.group(1)));
        // the field, focused by the finger, is the window's focus as the system reports it; 加入 once the app's 300 ms
        // guard against double taps (its ZHClickListener) has passed, as a typing user's would
        AppDriver.onMain(() -> shadowOf(join).setCurrentFocus(join.getWindow().getDecorView().findFocus()));
        assertEquals(field, AppDriver.onMain(join::getCurrentFocus));
        ImDriver.waitFor("the tap guard's 300 ms", () -> System.currentTimeMillis() - ZHClickListener.getLastTime() > 300);
        ImDriver.tap(join.findViewById(R.id.video_meeting_create_button));
        Activity joined = AppDriver.follow(join, 20000);
        assertTrue(joined instanceof MeetingVideoChatActivity);
        ImDriver.dialogTap("取消");
        ImDriver.dialogTap("切换网络");
        AppDriver.onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnPause(joined));
        AppDriver.onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnResume(joined));
        ImDriver.dialogTap("继续");
        ImDriver.waitFor("张伟 in the booked meeting", () -> ImDriver.state().matches("(?s).*\"conferId\":\"ZHHU_" + id.group(1)
                + "\",\"conferName\":\"项目周会\"[^}]*\"attenders\":\"\\[100000001\\]\".*"));
    }
}

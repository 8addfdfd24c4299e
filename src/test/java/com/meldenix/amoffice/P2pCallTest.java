package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.callcolumn.CallListActivity;
import com.meltara.zh.yst.chat.activity.ContactActivity;
import com.meltara.zh.yst.model.ConverseBean;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.yst.callcolumn.share.SelectForCallActivity;
import com.meltara.zh.yst.rtc.floatingwindow.view.BaseFloatingWindowView;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatActivity;
import com.meltara.zh.yst.rtc.p2p.CallOutReplyActivity;
import com.meltara.zh.yst.rtc.p2p.P2PCallInActivity;
import com.meltara.zh.yst.rtc.p2p.P2PCallOutActivity;
import com.meltara.zh.yst.rtc.p2p.P2POnlineActivity;
import com.meltara.zh.yst.rtc.p2p.VideoVoiceSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

import imserver.PeerPhone;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A 1:1 video call placed from a colleague's card: 张伟 (200001) opens 李娜's card, 视频通话 →
 * the call-out screen shows her name while the invite goes to her phone over IM; her phone (a
 * second IM client, PeerPhone) answers, 张伟's screen turns to the call in progress and its timer
 * runs once her engine is in the call's channel, he hangs up and her phone is told; 招呼 → 音视频会议
 * lists the video call with 李娜 and how long it lasted. Its 视频's 多选 with 李娜 makes a meeting on the conference
 * server and rings her phone with its invite; he joins it, its 分享 → 站内分享 sends her the meeting's card by the session
 * picker, its 悬浮窗 shrinks it to the floating window, a finger on
 * the window brings the meeting's screen back, and he ends it. He calls her again and she rejects it. 考勤打卡's
 * page calls her with recording (CallOut, needRecord): she answers, his 录制 records the call on the
 * recording server (her phone told begin_record, the time running) and stops it again. Then
 * 李娜 logs in on this phone, 张伟 calls her from his, the incoming-call screen shows him, she
 * answers (the engine left after the rejected call takes the new one), the timer runs, she hangs
 * up, and her 音视频会议 lists the call with 张伟, answered.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class P2pCallTest extends AppDriver {

    @Test
    public void callAnsweredHungUpInBothHistories() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.hostService(com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService.class);
        ImDriver.waitFor("张伟 online", () -> ImDriver.state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        PeerPhone lina = new PeerPhone("h2000020000000000000000000000000", "hop200002", 100000002L);
        AppDriver.click(home.findViewById(R.id.rv_contact));
        AppDriver.click(ContactPinTest.cell(home, "李娜").findViewById(R.id.ll_contact_recommend));
        Activity card = AppDriver.follow(home, 5000);

        videoCall(card);
        Activity callOut = AppDriver.follow(card, 20000);
        assertTrue(callOut instanceof P2PCallOutActivity);
        ImDriver.waitShown(callOut, "李娜");
        assertEquals("李娜", ((TextView) callOut.findViewById(R.id.id_text_p2p_call_name)).getText().toString());
        // 对方可能不在线 only after 20 s unanswered
        assertFalse(callOut.findViewById(R.id.p2p_callee_maybe_not_online).isShown());

        // 李娜's phone rings and she answers: 张伟's screen turns to the call in progress; once her
        // phone's engine is in the call's channel, the call's timer runs
        CinMessage invite = lina.next("\"cmd_id\":\"invite\"");
        String signal = PeerPhone.text(invite).trim();
        lina.sendLike(invite, 100000001L, signal.replace("\"cmd_id\":\"invite\"", "\"cmd_id\":\"accept\""));
        Activity connected = AppDriver.follow(callOut, 10000);
        assertTrue(connected instanceof P2POnlineActivity);
        ImDriver.waitShown(connected, "李娜");
        assertEquals("李娜", ((TextView) connected.findViewById(R.id.id_text_p2p_call_name)).getText().toString());
        String channel = meetingId(signal);
        lina.channel(channel, true);
        TextView timer = connected.findViewById(R.id.id_p2p_video_chat_time);
        ImDriver.waitFor("the call's timer", () -> timer.getText().toString().matches("00:0[1-9]"));

        // he hangs up where the screen shows 挂断 (her answer, the invite's signal with its type 1, goes on
        // as a voice call): her phone is told
        ImDriver.tap(connected.findViewById(R.id.id_hangup_voice));
        lina.next("\"cmd_id\":\"hangup\"");
        lina.channel(channel, false);
        ImDriver.waitFor("the call screen closed", connected::isFinishing);
        Activity history = lastCall(home, "李娜");

        // 音视频会议's 视频 → whom to call (发起视频通话): a finger on 李娜's row asks 确定发起视频通话吗？, 确定
        // calls her; unanswered, after 30 s the screen tells 对方未接听 and 回复 sends her the picked reply
        // (the screen lists his single chats: he writes to her first)
        Activity chat = ImDriver.openChat(history, "h2000020000000000000000000000000");
        ImDriver.send(chat, "稍后打给你");
        lina.next("稍后打给你");
        AppDriver.onMain(chat::finish);
        ImDriver.layout(history);
        ImDriver.tap(history.findViewById(R.id.calllist_video));
        Activity select = AppDriver.follow(history, 5000);
        assertTrue(select instanceof SelectForCallActivity);
        ImDriver.waitShown(select, "发起视频通话");
        tapRow(select, select.findViewById(R.id.lv_users), "李娜");
        LanguageTest.dialogReads("确定发起视频通话吗？");
        Activity unanswered = AppDriver.follow(select, 20000);
        assertTrue(unanswered instanceof P2PCallOutActivity);
        lina.next("\"cmd_id\":\"invite\"");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        Activity reply = AppDriver.follow(unanswered, 10000);
        assertTrue(reply instanceof CallOutReplyActivity);
        ImDriver.waitShown(reply, "对方未接听");
        ImDriver.waitShown(reply, "李娜");
        ImDriver.layout(reply);
        ImDriver.tap(reply.findViewById(R.id.id_call_out_reply_layout));
        ImPadDiscoverTest.popupTap("您好，请回电");
        ImDriver.waitFor("the reply screen closed", reply::isFinishing);
        lina.next("您好，请回电");

        // 视频 → 多选 → 李娜 → 确定(1) → 确定 (the user lets the app draw over others): the conference server creates the
        // meeting, her phone gets its invite (the meeting's id, titled 张伟, 李娜) and his screen is the meeting, which he joins
        ShadowSettings.setCanDrawOverlays(true);
        ImDriver.layout(history);
        ImDriver.tap(history.findViewById(R.id.calllist_video));
        Activity multi = AppDriver.follow(history, 5000);
        ImDriver.waitShown(multi, "多选");
        ImDriver.layout(multi);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(multi.getWindow().getDecorView(), "多选")));
        tapRow(multi, multi.findViewById(R.id.lv_users), "李娜");
        ImDriver.waitShown(multi, "确定(1)");
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(multi.getWindow().getDecorView(), "确定(1)")));
        ImDriver.dialogTap("确定");
        Activity meeting = AppDriver.follow(multi, 20000);
        assertTrue(meeting instanceof MeetingVideoChatActivity);
        String meetingInvite = PeerPhone.text(lina.next("\"cmd_type\":\"video_meeting\""));
        assertTrue(meetingInvite, meetingInvite.contains("张伟, 李娜") && meetingInvite.contains("\"cmd_id\":\"invite\""));
        String multiId = meetingId(meetingInvite);
        ImDriver.dialogTap("继续");
        ImDriver.waitFor("张伟 in the meeting", () -> ImDriver.state().matches("(?s).*\"conferId\":\"" + multiId
                + "\",[^}]*\"creatorId\":\"100000001\"[^}]*\"attenders\":\"\\[100000001\\]\".*"));

        // its 分享 → 站内分享 invites by the meeting's card: the session picker, 李娜 → 发送, and her phone gets the card
        ImDriver.layout(meeting);
        ImDriver.tap(meeting.findViewById(R.id.id_buttonShareMeeting));
        ImDriver.waitFor("the share sheet", () -> AppDriver.onMain(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.innerShare) != null
                    && popup.getContentView().findViewById(R.id.innerShare).isShown();
        }));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ImDriver.tap(sheet.findViewById(R.id.innerShare));
        ImDriver.pickSession(AppDriver.follow(meeting, 10000), 100000002L);
        String meetingCard = PeerPhone.text(lina.next("张伟邀请你视频会议"));
        assertTrue(meetingCard, meetingCard.contains("\"meetingId\":\"" + multiId + "\""));

        // its 悬浮窗 closes the screen to the floating window; a finger on the window brings the meeting's screen back
        ImDriver.tap(meeting.findViewById(R.id.id_floating_window_show));
        ImDriver.waitFor("the meeting screen closed", meeting::isFinishing);
        View[] floating = new View[1];
        ImDriver.waitFor("the floating window", () -> (floating[0] = AppDriver.onMain(() -> ((ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().stream().filter(v -> v instanceof BaseFloatingWindowView && v.isShown()).findFirst().orElse(null))) != null);
        ImDriver.tap(floating[0]);
        Activity back = AppDriver.follow(meeting, 10000);
        assertTrue(back instanceof MeetingVideoChatActivity);
        // the meeting's screen again: its number, him in it, the floating window gone
        ImDriver.waitShown(back, multiId.replace("ZHHU_", "").replaceAll("(.{3})(?!$)", "$1 "));
        ImDriver.waitShown(back, "成员管理(1)");
        ImDriver.waitFor("the floating window gone", () -> !AppDriver.onMain(floating[0]::isShown));
        assertTrue(ImDriver.state().contains("\"conferId\":\"" + multiId + "\""));
        ImDriver.layout(back);
        OpenApiTest.hangUp(back, "结束会议");
        ImDriver.waitFor("the meeting ended", () -> !JsonParser.parseString(ImDriver.state()).getAsJsonObject().get("meetings").toString().contains(multiId));
        AppDriver.onMain(history::finish);

        // 孙悦, an IM account the host's directory does not know, in a group with him: a finger on her tile on the group's
        // card opens the IM's own contact page (the host's person page fails for her), which shows what the IM server holds
        // of her; a finger on its 视频通话 offers 视频通话 and 语音通话, and 语音通话 calls her: her phone gets a voice call's
        // invite (type 2, video's is 1); she rejects it and his call-out screen closes
        PeerPhone sun = new PeerPhone("h2800010000000000000000000000000", "hop280001", 100000008L);
        Activity groupChat = ImDriver.createGroup(home, "h2800010000000000000000000000000");
        Activity groupCard = ImDriver.groupCard(groupChat);
        GridView members = groupCard.findViewById(R.id.group_member_grid);
        ImDriver.waitFor("孙悦 on the card", () -> ImDriver.rows(members).contains("孙悦"));
        ImDriver.layout(groupCard);
        View tile = AppDriver.onMain(() -> ImDriver.shown(members, "孙悦"));
        // her tile lies below the screen's edge: a finger drags the card up until the tile shows whole
        ImDriver.dragUntilWhole(groupCard, tile);
        ImDriver.tap(tile);
        Activity contact = AppDriver.follow(groupCard, 10000);
        assertTrue(contact instanceof ContactActivity);
        ImDriver.waitShown(contact, "13900000008");
        List<String> person = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(contact.getWindow().getDecorView(), person));
        assertTrue(person.toString(), person.containsAll(Arrays.asList("孙悦", "280001", "13900000008", "sunyue@partner.example"))
                && contact.findViewById(R.id.sexView).isShown());
        ImDriver.layout(contact);
        ImDriver.tap(contact.findViewById(R.id.video));
        Activity choice = AppDriver.follow(contact, 5000);
        assertTrue(choice instanceof VideoVoiceSelectActivity);
        ImDriver.layout(choice);
        assertTrue(AppDriver.onMain(() -> ImDriver.shown(choice.getWindow().getDecorView(), "视频通话")) != null);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(choice.getWindow().getDecorView(), "语音通话")));
        ImDriver.waitFor("the choice closed", choice::isFinishing);
        Activity voiceOut = AppDriver.follow(choice, 20000);
        assertTrue(voiceOut instanceof P2PCallOutActivity);
        CinMessage voiceInvite = sun.next("\"cmd_id\":\"invite\"");
        String voiceSignal = PeerPhone.text(voiceInvite).trim();
        assertTrue(voiceSignal, voiceSignal.contains("\"callee_id\":\"100000008\"") && voiceSignal.contains("\"type\":2"));
        sun.sendLike(voiceInvite, 100000001L, voiceSignal.replace("\"cmd_id\":\"invite\"", "\"cmd_id\":\"reject\""));
        ImDriver.waitFor("the call-out screen closed", voiceOut::isFinishing);
        sun.close();
        for (Activity shown : Arrays.asList(contact, groupCard, groupChat)) {
            AppDriver.onMain(shown::finish);
        }

        // he calls her again and she rejects it: his call-out screen closes
        videoCall(card);
        Activity callOut2 = AppDriver.follow(card, 20000);
        assertTrue(callOut2 instanceof P2PCallOutActivity);
        CinMessage invite2 = lina.next("\"cmd_id\":\"invite\"");
        lina.sendLike(invite2, 100000001L, PeerPhone.text(invite2).trim().replace("\"cmd_id\":\"invite\"", "\"cmd_id\":\"reject\""));
        ImDriver.waitFor("the call-out screen closed", callOut2::isFinishing);

        // 考勤打卡's page calls her with CallOut and needRecord, she answers with video; 张伟's 录制 records
        // the call on the recording server and her phone is told begin_record; 录制 again stops it
        AppDriver.click(home.findViewById(R.id.rv_home));
        ImDriver.waitFor("考勤打卡 on the home", () -> {
            ImDriver.layout(home);
            return AppDriver.onMain(() -> AppDriver.textView(home.getWindow().getDecorView(), "考勤打卡")) != null;
        });
        WebViewActivity page = PageDriver.attendancePage(home);
        PageDriver.call(page, "schema=CallOut&openId=h2000020000000000000000000000000&callType=1&needRecord=true"
                + "&outerId=HQ0001&recordType=2&layoutType=1&callback=called");
        Activity callOut3 = AppDriver.follow(page, 20000);
        assertTrue(PageDriver.answer(page, "called", 5000).contains("\"meetingId\":\"0101HQ0001\""));
        CinMessage invite3 = lina.next("\"cmd_id\":\"invite\"");
        lina.sendLike(invite3, 100000001L, PeerPhone.text(invite3).trim().replace("\"cmd_id\":\"invite\"", "\"cmd_id\":\"accept\"")
                .replaceFirst("\"type\":1\\b", "\"type\":0"));
        Activity recorded = AppDriver.follow(callOut3, 10000);
        assertTrue(recorded instanceof P2POnlineActivity);
        lina.channel("0101HQ0001", true);
        View record = recorded.findViewById(R.id.id_record_video);
        ImDriver.waitFor("录制 shown", record::isShown);
        ImDriver.tap(record);
        lina.next("\"change_type\":\"begin_record\"");
        TextView recordTime = recorded.findViewById(R.id.tv_record_video_timer);
        ImDriver.waitFor("the recording's time", () -> recordTime.getText().toString().matches("00:0[1-9]"));
        ImDriver.waitFor("the recording circle", () -> recorded.findViewById(R.id.id_record_video_circle).isShown() && recorded.findViewById(R.id.id_record_video_circle).getWidth() > 0);
        ImDriver.tap(record);
        lina.next("\"change_type\":\"stop_record\"");
        ImDriver.tap(recorded.findViewById(R.id.id_hangup_video));
        lina.next("\"cmd_id\":\"hangup\"");
        lina.channel("0101HQ0001", false);
        lina.close();

        // 李娜 on this phone: 张伟 calls her from his, she answers, hangs up, and her 音视频会议 lists it
        Activity home2 = ImDriver.switchTo(home, "200002", false);
        // the system reports the incoming-call screen on top of the task while it shows
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home2, P2PCallInActivity.class);
        shadowOf((ActivityManager) home2.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        PeerPhone zhang = new PeerPhone("h2000010000000000000000000000000", "hop200001", 100000001L);
        zhang.sendLike(invite, 100000002L, signal.replaceFirst("\"start_time\":\"\\d+\"", "\"start_time\":\"" + System.currentTimeMillis() + "\""));
        Activity callIn = AppDriver.follow(home2, 10000);
        assertTrue(callIn instanceof P2PCallInActivity);
        ImDriver.waitShown(callIn, "张伟");
        assertEquals("张伟", ((TextView) callIn.findViewById(R.id.id_text_p2p_call_name)).getText().toString());
        ImDriver.layout(callIn);
        ImDriver.tap(callIn.findViewById(R.id.id_accept_call));
        // not on Wi-Fi: she confirms
        ImDriver.dialogTap("确定");
        zhang.next("\"cmd_id\":\"accept\"");
        Activity inCall = AppDriver.follow(callIn, 10000);
        assertTrue(inCall instanceof P2POnlineActivity);
        zhang.channel(channel, true);
        TextView timer2 = inCall.findViewById(R.id.id_p2p_video_chat_time);
        ImDriver.waitFor("the call's timer", () -> timer2.getText().toString().matches("00:0[1-9]"));
        // the video call's 挂断 lies on the screen, where she taps it
        ImDriver.tap(inCall.findViewById(R.id.id_hangup_video));
        zhang.next("\"cmd_id\":\"hangup\"");
        zhang.close();
        lastCall(home2, "张伟");
    }

    /** The card's 视频通话, then 视频通话 in the menu it offers, by a finger. */
    private static void videoCall(Activity card) throws Exception {
        ImDriver.layout(card);
        ImDriver.tap(card.findViewById(R.id.video_chat));
        View menu = dialogShowing("视频通话");
        ImDriver.tap(menu.findViewById(R.id.menu_video_chat));
    }

    /** The window of the dialog shown now, once it shows this text. */
    private static View dialogShowing(String text) throws Exception {
        ImDriver.waitFor("a dialog with " + text, () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A finger on the list's row that shows this name, once listed. */
    static void tapRow(Activity screen, ListView list, String name) throws Exception {
        ImDriver.waitFor(name + " listed", () -> {
            ImDriver.layout(screen);
            return AppDriver.onMain(() -> row(list, name)) != null;
        });
        ImDriver.tap(AppDriver.onMain(() -> row(list, name)));
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppDriver.collect(list.getChildAt(i), texts);
            if (texts.contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The call's channel: its meeting id, which the invite signal carries. */
    private static String meetingId(String signal) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"meeting_id\":\"([^\"]+)\"").matcher(signal);
        assertTrue(signal, m.find());
        return m.group(1);
    }

    /**
     * 招呼 → 音视频会议: the last call's row shows the peer's name (which the row fetches) and the
     * video call; returns the history screen.
     */
    private static Activity lastCall(Activity home, String peer) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        ListView sessions = home.findViewById(R.id.session_list);
        AppDriver.onMain(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                if (sessions.getAdapter().getItem(i) instanceof ConverseBean) {
                    List<String> entry = new ArrayList<>();
                    AppDriver.collect(sessions.getAdapter().getView(i, null, sessions), entry);
                    assertEquals("音视频会议", entry.get(0));
                    sessions.performItemClick(sessions.getAdapter().getView(i, null, sessions), i, i);
                }
            }
        });
        Activity history = AppDriver.follow(home, 5000);
        assertTrue(history instanceof CallListActivity);
        // the IM is logged in: no 招乎未登录 tip
        List<String> screen = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(history.getWindow().getDecorView(), screen));
        assertTrue(screen.toString(), !screen.contains("招乎未登录，无法通话"));
        ListView calls = history.findViewById(R.id.call_list_listview);
        ImDriver.waitFor("a call listed", () -> calls.getAdapter().getCount() > 0);
        View first = AppDriver.onMain(() -> calls.getAdapter().getView(0, null, calls));
        TextView name = first.findViewById(R.id.call_item_name);
        ImDriver.waitFor("the peer's name", () -> name.getText().length() > 0);
        List<String> row = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(first, row));
        assertEquals(peer, name.getText().toString());
        assertTrue(row.toString(), row.contains("[视频通话]"));
        // answered: the row shows how long the call lasted, not 未接听
        assertTrue(row.toString(), !row.contains("未接听") && row.stream().anyMatch(t -> t.matches("00:0[1-9]")));
        return history;
    }
}

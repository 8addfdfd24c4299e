package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.webkit.WebView;

import com.meltara.zh.yst.chat.NoScrollGridView;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService;
import com.meltara.zh.yst.session.SessionListFragment;
import com.meltara.zh.yst.session.cache.UISession;

import meeting.client.MeetingServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A meeting from a group chat's button: 张伟 (200001) creates a group with 李娜 and 王强, taps the
 * chat panel's 生成会议 and sends the meeting card (通道 CH_2, SW); a tap on the card in the chat
 * joins him to the meeting as its host, 会议纪要 asks the server for the minutes and opens their
 * page, 挂断 → 结束会议 ends the meeting after more than 30 s, and the evaluation that opens is
 * rated and reaches the server. Then a card of the vendor JF (通道 CH_1) in the same group: 李娜, on the
 * phone after him, taps it while his phone is in the meeting, and joins it (the JC engine) beside him.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeetingChatTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";

    @Test
    public void joinedFromChatRecordedEndedEvaluated() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.hostService(FloatingWindowService.class);
        ImDriver.waitFor("张伟 online", () -> ImDriver.state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));

        // 招呼 → 发起群聊 with 李娜 and 王强 (the picker's result, as in ImChatTest)
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        Intent picked = new Intent().putExtra("resultOfAddress",
                "{\"data\":[{\"OpenNo\":\"" + LINA + "\"},{\"OpenNo\":\"h2000030000000000000000000000000\"}]}");
        AppDriver.onMain(() -> ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SessionListFragment).findFirst().get().onActivityResult(1, Activity.RESULT_OK, picked));
        Activity chat = AppDriver.follow(home, 10000);

        // the input bar's + opens the panel: its 生成会议, then the channel SW and 确定
        makeCard(chat, "CH_2");
        ImDriver.waitFor("the meeting created", () -> ImDriver.state().contains("\"conferId\":\"ZHHU_"));
        AppDriver.idle(2000);
        long group = chat.getIntent().getLongExtra("user_id", 0);
        AppDriver.onMain(chat::finish);

        // the group's chat again, from 招呼 (it lists the card that was sent; the open chat did not
        // add its own sent messages)
        ListView sessions = home.findViewById(R.id.session_list);
        AppDriver.onMain(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                Object item = sessions.getAdapter().getItem(i);
                if (item instanceof UISession && ((UISession) item).getTargetId() == group) {
                    sessions.performItemClick(sessions.getAdapter().getView(i, null, sessions), i, i);
                }
            }
        });
        Activity chat2 = AppDriver.follow(home, 10000);
        // a tap on the card joins the meeting; the floating window's permission is declined, the
        // mobile network accepted
        tap(card(chat2, "邀请你参加视频会议"));
        Activity meeting = AppDriver.follow(chat2, 20000);
        ImDriver.dialogTap("取消");
        ImDriver.dialogTap("继续");
        ImDriver.waitFor("张伟 in the meeting", () -> ImDriver.state().contains("\"attenders\":\"[100000001]\""));

        // 会议纪要: the server is asked for the meeting's minutes, and their page opens
        View minutes = meeting.findViewById(R.id.id_meeting_record);
        ImDriver.waitFor("会议纪要", () -> minutes.getVisibility() == View.VISIBLE);
        ImDriver.waitFor("the minutes asked for", () -> ImDriver.state().contains("\"kind\":\"recordch\""));
        AppDriver.click(minutes);
        Activity page = AppDriver.follow(meeting, 5000);
        WebView web = findWeb(page.getWindow().getDecorView());
        ImDriver.waitFor("the minutes page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .matches("http://127\\.0\\.0\\.1:8087/confer/record/ZHHU_\\d{10}\\?token=.+"));
        AppDriver.onMain(page::finish);

        // after more than 30 s (the app asks to evaluate only such meetings), 挂断 → 结束会议: the
        // meeting is gone and the evaluation opens
        AppDriver.idle(31000);
        AppDriver.click(meeting.findViewById(R.id.ll_hangup));
        ImDriver.dialogTap("结束会议");
        ImDriver.waitFor("the meeting ended", () -> !ImDriver.state().contains("\"attenders\":\"[100000001]\""));
        Activity evaluation = AppDriver.follow(meeting, 5000);
        for (int bar : new int[]{R.id.id_rating_bar1, R.id.id_rating_bar2, R.id.id_rating_bar3}) {
            View star = ((ViewGroup) evaluation.findViewById(bar)).getChildAt(3);
            AppDriver.onMain(() -> star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        }
        AppDriver.click(evaluation.findViewById(R.id.id_video_chat_commit_comment));
        ImDriver.waitFor("the evaluation on the server", () -> ImDriver.state().matches("(?s).*\"talkQuality\":\"4\\.0\".*\"kind\":\"evaluate\".*"));
        assertTrue(ImDriver.state(), ImDriver.state().matches("(?s).*\"talkTime\":\"3\\d\".*\"kind\":\"evaluate\".*"));

        // 生成会议 → CH_1 (JF) → 确定: the server keeps the meeting with its vendor, the card goes to the group
        AppDriver.click(AppDriver.follow(evaluation, 5000).findViewById(R.id.id_close_activity));
        AppDriver.onMain(evaluation::finish);
        makeCard(chat2, "CH_1");
        Matcher jf = Pattern.compile("\"conferId\":\"(ZHHU_\\d{10})\",\"conferName\":\"视频会议\"").matcher("");
        ImDriver.waitFor("the JF meeting created", () -> jf.reset(ImDriver.state()).find());
        AppDriver.onMain(chat2::finish);

        // 李娜 on the phone, while 张伟's phone (the app's meeting socket, as in MeetingServerTest) is in the
        // meeting: a tap on the card in the group joins her over the JC engine; both are in, and her 挂断 →
        // 离开会议 leaves the meeting to him
        Activity lina = ImDriver.switchTo(home, "200002", false);
        assertEquals(0, MeetingServerTest.member(jf.group(1), "100000001", "张伟"));
        Activity linaChat = ImDriver.sessionChat(lina, group);
        tap(card(linaChat, "视频会议("));
        Activity jfMeeting = AppDriver.follow(linaChat, 20000);
        ImDriver.dialogTap("继续");
        ImDriver.waitShown(jfMeeting, "成员管理(2)");
        assertTrue(ImDriver.state().contains("\"attenders\":\"[100000001, 100000002]\""));
        ImDriver.tap(jfMeeting.findViewById(R.id.ll_hangup));
        ImDriver.dialogTap("离开会议");
        ImDriver.waitFor("李娜 out", () -> ImDriver.state().contains("\"attenders\":\"[100000001]\""));
    }

    /** The input bar's + opens the panel: its 生成会议, then the channel and 确定. */
    private static void makeCard(Activity chat, String channel) throws Exception {
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        AppDriver.idle(1000);
        assertTrue(AppDriver.onMain(() -> tapMenu(chat.getWindow().getDecorView(), "生成会议")));
        AppDriver.idle(1000);
        AppDriver.onMain(() -> AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channel));
        AppDriver.idle(500);
        AppDriver.onMain(() -> AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /** The card of a chat's message whose texts hold one that starts or ends with this text, once listed. */
    private static View card(Activity chat, String text) throws Exception {
        ListView messages = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        View[] card = {null};
        ImDriver.waitFor("the meeting card in the chat", () -> {
            for (int i = 0; i < messages.getAdapter().getCount() && card[0] == null; i++) {
                int at = i;
                View row = AppDriver.onMain(() -> messages.getAdapter().getView(at, null, messages));
                List<String> texts = new ArrayList<>();
                AppDriver.onMain(() -> AppDriver.collect(row, texts));
                card[0] = texts.stream().anyMatch(t -> t.endsWith(text) || t.startsWith(text))
                        ? AppDriver.onMain(() -> row.findViewById(R.id.child_msg_item)) : null;
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** A finger's tap on the view: down and up, then the time a double tap would need. */
    private static void tap(View view) throws Exception {
        AppDriver.onMain(() -> {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        });
        AppDriver.idle(1000);
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Taps the chat panel's item that shows this text. */
    private static boolean tapMenu(View v, String text) {
        if (v instanceof NoScrollGridView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> grid = (AdapterView<?>) v;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                View item = grid.getAdapter().getView(i, null, (ViewGroup) v);
                AppDriver.collect(item, texts);
                if (texts.contains(text)) {
                    return item.performClick();
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapMenu(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

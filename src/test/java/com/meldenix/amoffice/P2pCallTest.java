package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.callcolumn.CallListActivity;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.yst.rtc.p2p.P2PCallOutActivity;
import com.meltara.zh.yst.rtc.p2p.P2POnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import imserver.PeerPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * A 1:1 video call placed from a colleague's card: 张伟 (200001) opens 李娜's card, 视频通话 →
 * the call-out screen shows her name while the invite goes to her phone over IM; her phone (a
 * second IM client, PeerPhone) answers, 张伟's screen turns to the call in progress, he hangs up
 * and her phone is told; 招呼 → 音视频会议 lists the video call with 李娜.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class P2pCallTest extends AppDriver {

    @Test
    public void callFromCardListedInHistory() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.hostService(com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService.class);
        ImChatTest.waitFor("张伟 online", () -> ImChatTest.state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        PeerPhone lina = new PeerPhone("h2000020000000000000000000000000", "hop200002", 100000002L);
        AppDriver.click(home.findViewById(R.id.rv_contact));
        AppDriver.click(ContactPinTest.cell(home, "李娜").findViewById(R.id.ll_contact_recommend));
        Activity card = AppDriver.follow(home, 5000);

        AppDriver.click(card.findViewById(R.id.video_chat));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_video_chat));
        Activity callOut = AppDriver.follow(card, 20000);
        assertTrue(callOut instanceof P2PCallOutActivity);
        AppDriver.idle(1000);
        assertEquals("李娜", ((TextView) callOut.findViewById(R.id.id_text_p2p_call_name)).getText().toString());

        // 李娜's phone rings and she answers: 张伟's screen turns to the call in progress
        CinMessage invite = lina.next("\"cmd_id\":\"invite\"");
        lina.sendLike(invite, 100000001L, "\"cmd_id\":\"invite\"", "\"cmd_id\":\"accept\"");
        Activity connected = AppDriver.follow(callOut, 10000);
        assertTrue(connected instanceof P2POnlineActivity);
        AppDriver.idle(1000);
        assertEquals("李娜", ((TextView) connected.findViewById(R.id.id_text_p2p_call_name)).getText().toString());

        // he hangs up: her phone is told
        AppDriver.click(connected.findViewById(R.id.id_hangup_video));
        lina.next("\"cmd_id\":\"hangup\"");
        lina.close();
        AppDriver.idle(1000);
        assertTrue(connected.isFinishing());
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        ListView sessions = home.findViewById(R.id.session_list);
        AppDriver.onMain(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                if (sessions.getAdapter().getItem(i) instanceof com.meltara.zh.yst.model.ConverseBean) {
                    List<String> entry = new ArrayList<>();
                    AppDriver.collect(sessions.getAdapter().getView(i, null, sessions), entry);
                    assertEquals("音视频会议", entry.get(0));
                    sessions.performItemClick(sessions.getAdapter().getView(i, null, sessions), i, i);
                }
            }
        });
        Activity history = AppDriver.follow(home, 5000);
        assertTrue(history instanceof CallListActivity);
        ListView calls = history.findViewById(R.id.call_list_listview);
        ImChatTest.waitFor("a call listed", () -> calls.getAdapter().getCount() > 0);
        // the row: the peer's name (fetched by the row), the call's state and type
        View first = AppDriver.onMain(() -> calls.getAdapter().getView(0, null, calls));
        TextView name = first.findViewById(R.id.call_item_name);
        ImChatTest.waitFor("the peer's name", () -> name.getText().length() > 0);
        List<String> row = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(first, row));
        assertEquals("李娜", name.getText().toString());
        assertTrue(row.toString(), row.contains("[视频通话]"));
    }
}

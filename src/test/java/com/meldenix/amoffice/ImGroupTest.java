package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.chat.activity.AtSomebodyActivity;
import com.meltara.zh.yst.message.MsgCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A group of three: 张伟 creates it with 赵敏 and 王强 (the phone's clock ahead of the server's), types @, picks 赵敏
 * among the members and sends: his chat and row show it after the group's notice; 赵敏 logs in on the phone (her own
 * notices waiting too), finds the @ text in her session
 * list, counted once among the @ of her, and reads it (招呼's @我的 lists it and opens its chat); back on 张伟's account, his message shows 已读. While she
 * is logged out he renames the group (he is told, his row and chat take the name), adds 周杰 and removes 王强: her
 * next login shows her row and chat by the new name and tells her of each in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImGroupTest extends AppDriver {

    private static final String ZHAO = ImDriver.openId("200004");

    @Test
    public void atAMemberAndReadReceipt() throws Exception {
        // as on a phone, the clock keeps to the servers' time: a frame drawn does not move it on (by 16 ms
        // each, a running animation put it minutes ahead, and the messages' times with it, past the read version)
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Activity home = ImDriver.login();
        // the phone's clock runs 5 s ahead of the server's, which the SDK counts on by the host's SystemClock: 5 s
        // of the wall clock pass while that stands still (the group's notice, then a message, keep the server's order)
        Thread.sleep(5000);

        // 招呼 → 发起群聊: the address book's picker hands back 赵敏 and 王强, and the group is created
        Activity group = ImDriver.createGroup(home, ZHAO);
        long groupId = group.getIntent().getLongExtra("user_id", 0);

        // @ opens the other members; 赵敏 is picked and named in the input
        EditText input = AppDriver.onMain(() -> group.findViewById(R.id.chat_bottom_input_edittext));
        AppDriver.onMain(() -> input.append("@"));
        Activity members = AppDriver.follow(group, 5000);
        assertTrue(members instanceof AtSomebodyActivity);
        ListView list = members.findViewById(R.id.listview);
        ImDriver.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        AppDriver.onMain(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> row = new ArrayList<>();
                AppDriver.collect(list.getAdapter().getView(i, null, list), row);
                if (row.contains("赵敏")) {
                    return list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
            throw new AssertionError("赵敏 not among the members");
        });
        assertTrue(members.isFinishing());
        PageDriver.returnTo(group, members);
        ImDriver.waitFor("@赵敏 in the input", () -> "@赵敏 ".equals(input.getText().toString()));
        int hers = ImDriver.offline(ZHAO);
        int his = ImDriver.offline(ImDriver.openId("200003"));
        ImDriver.send(group, "下午三点开会");
        ImDriver.waitFor("the message kept for 赵敏 and 王强", () -> ImDriver.offline(ZHAO) == hers + 1
                && ImDriver.offline(ImDriver.openId("200003")) == his + 1);
        // his chat lists the message after the group's 你邀请… notice, and his 招呼 row shows it
        ListView rows = AppDriver.onMain(() -> group.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("his message listed", () -> ImDriver.rows(rows).contains("@赵敏 下午三点开会"));
        List<String> listed = ImDriver.rows(rows);
        assertTrue(listed.toString(), listed.stream().filter(t -> t.startsWith("你邀请")).findFirst()
                .map(listed::indexOf).orElse(listed.size()) < listed.indexOf("@赵敏 下午三点开会"));
        AppDriver.onMain(group::finish);
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.waitFor("his message in his row", () -> ImDriver.sessionRow(home, "张伟群聊").equals("@赵敏 下午三点开会"));

        // 赵敏: her session list shows the @ text; she opens the chat and leaves it (back)
        Activity home2 = ImDriver.switchTo(home, "200004", false);
        AppDriver.click(home2.findViewById(R.id.rv_hail));
        ListView sessions = home2.findViewById(R.id.session_list);
        ImDriver.waitFor("the group's session, its unread count", () -> ImDriver.rowTexts(sessions).stream().anyMatch(r -> r.contains("张伟群聊") && r.size() > 3));
        List<String> row = ImDriver.rowTexts(sessions).stream().filter(r -> r.contains("张伟群聊")).findFirst().get();
        // its name, the @ text, the time, one unread
        assertEquals(row.toString(), Arrays.asList("张伟群聊", "@赵敏 下午三点开会"), row.subList(0, 2));
        assertEquals("1", row.get(3));
        // her one @, counted once (the count that marks 招呼's @我的), once her fetch is done
        ImDriver.waitFor("her messages fetched, the @ counted", () -> ImDriver.offline(ZHAO) == 0
                && MsgCache.inst().getAtCount() > 0);
        AppDriver.idle(1000);
        assertEquals(1, MsgCache.inst().getAtCount());

        // 招呼's @我的 lists the @ of her; a finger on it opens the group's chat
        ImDriver.tapShortcut(home2, 0);
        Activity at = AppDriver.follow(home2, 5000);
        ListView ats = at.findViewById(R.id.direct_at_list);
        // its row: the group, the sender and the @ text (which the row fills in once the sender is fetched)
        ImDriver.waitFor("the @ of her listed", () -> {
            ImDriver.layout(at);
            return AppDriver.onMain(() -> ImDriver.shown(ats, "张伟：@赵敏 下午三点开会") != null && ImDriver.shown(ats, "张伟群聊") != null);
        });
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(ats, "张伟：@赵敏 下午三点开会")));
        Activity atChat = AppDriver.follow(at, 10000);
        assertEquals(groupId, atChat.getIntent().getLongExtra("user_id", 0));
        for (Activity shown : Arrays.asList(atChat, at)) {
            AppDriver.onMain(shown::finish);
        }

        ImDriver.openSession(sessions, groupId);
        Activity chat2 = AppDriver.follow(home2, 10000);
        ListView rows2 = AppDriver.onMain(() -> chat2.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("the @ text in her chat", () -> ImDriver.rowTexts(rows2).stream().anyMatch(r -> r.contains("@赵敏 下午三点开会")));
        AppDriver.onMain(() -> chat2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // she read it: the server keeps a read receipt for 张伟
        ImDriver.waitFor("her read receipt kept for 张伟", () -> ImDriver.offline(ImDriver.openId("200001")) == 1);

        // 张伟 again: his message shows 已读
        Activity home3 = ImDriver.switchTo(home2, "200001", true);
        AppDriver.click(home3.findViewById(R.id.rv_hail));
        AppDriver.idle(400); // openSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.openSession(home3.findViewById(R.id.session_list), groupId);
        Activity chat3 = AppDriver.follow(home3, 10000);
        ListView rows3 = AppDriver.onMain(() -> chat3.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("已读 on his message", () -> ImDriver.rowTexts(rows3).stream()
                .anyMatch(r -> r.contains("@赵敏 下午三点开会") && r.contains("已读")));

        // while 赵敏 is logged out, his card: the group renamed 项目群, 周杰 added, 王强 removed
        Activity card = ImDriver.groupCard(chat3);
        AppDriver.click(card.findViewById(R.id.group_card_name_panel));
        Activity name = AppDriver.follow(card, 10000);
        AppDriver.onMain(() -> ((EditText) name.findViewById(R.id.personal_card_text_edit_multi)).setText("项目群"));
        AppDriver.click(name.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the group renamed", () -> ImDriver.state().contains("\"name\":\"项目群\""));
        ImDriver.waitFor("his notice of it", () -> ImDriver.rows(rows3).contains("您更改群名称为\"项目群\""));
        AppDriver.idle(400); // addMember's performItemClick takes no pause of its own: the user's pause
        ImDriver.addMember(card, "200007");
        ImDriver.waitFor("周杰 added", () -> ImDriver.state().contains(", 100000007]"));
        ImDriver.removeMember(card, "王强");
        ImDriver.waitFor("王强 removed", () -> ImDriver.state().contains("\"members\":\"[100000001, 100000004, 100000007]\""));
        for (Activity shown : Arrays.asList(name, card, chat3)) {
            AppDriver.onMain(shown::finish);
        }
        // his 招呼 row and the chat, opened again, go by the new name
        ImDriver.waitFor("his row renamed", () -> ImDriver.rows(home3.findViewById(R.id.session_list)).contains("项目群"));
        Activity chat5 = ImDriver.sessionChat(home3, groupId);
        ImDriver.waitFor("his chat's title 项目群", () -> "项目群".equals(title(chat5)));
        AppDriver.onMain(chat5::finish);

        // 赵敏 again: her 招呼 row and the chat go by the new name; her chat tells of the three
        Activity home4 = ImDriver.switchTo(home3, "200004", true);
        AppDriver.click(home4.findViewById(R.id.rv_hail));
        ImDriver.waitFor("her row renamed", () -> ImDriver.rows(home4.findViewById(R.id.session_list)).contains("项目群"));
        AppDriver.idle(400); // openSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.openSession(home4.findViewById(R.id.session_list), groupId);
        Activity chat4 = AppDriver.follow(home4, 10000);
        ImDriver.waitFor("her chat's title 项目群", () -> "项目群".equals(title(chat4)));
        ListView rows4 = AppDriver.onMain(() -> chat4.findViewById(R.id.chat_msg_list));
        for (String notice : Arrays.asList("\"张伟\"更改群名称为\"项目群\"", "\"周杰\"被\"张伟\"邀请加入了群", "\"王强\"被移出了群")) {
            ImDriver.waitFor(notice, () -> ImDriver.rows(rows4).contains(notice));
        }
    }

    private static String title(Activity chat) throws Exception {
        return AppDriver.onMain(() -> ((TextView) chat.findViewById(R.id.nav_bar_title)).getText().toString());
    }
}

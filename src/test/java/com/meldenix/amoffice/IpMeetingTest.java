package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltara.ipcall.view.meeting.SelectedContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.meeting.ui.ChooseMeetingPersonDialog2;

import java.util.HashSet;
import java.util.Set;

/**
 * IP phone: first 李娜 holds a phone meeting with 张伟; he declines its call, and joins it again from his
 * dial tab's row of it (加入), the server calling him in. Then a phone meeting held from its 会议 tab (召开会议) with two colleagues picked in the address book
 * (the iptel picker); the conference server starts it and calls the creator, whose meeting screen answers
 * that call. He runs it from that screen (adds a number typed by hand, which 历史添加 then lists; 历史添加,
 * holding more numbers than its screen, keeps its bar at the top and 确定 at the bottom, and a number ticked
 * there by a finger joins the meeting by 确定 and is removed again; mutes a
 * member and then all, calls again a member who hung up, removes two, whom 移除参会人 lists), each change
 * shown there, then ends it (挂断 → 结束会议), its calls with it, and the tab lists it; its row's 再次召开
 * holds it again.
 */
@RunWith(RobolectricTestRunner.class)
public class IpMeetingTest extends IpPhoneDriver {

    @Test
    public void meetingHeldAndRunByItsCreator() throws Exception {
        Activity home = AppDriver.home("200001");
        AppDriver.onMain(() -> Robolectric.setupContentProvider(ManyContacts.class, ContactsContract.AUTHORITY));
        Activity phone = openIpPhone(home);
        join(phone);
        Activity details = hold(phone);
        // its timer counts the seconds once, though it started before the call was answered
        long start = System.currentTimeMillis();
        int shown = seconds(details);
        AppDriver.idle(4000);
        assertTrue(seconds(details) - shown <= (System.currentTimeMillis() - start) / 1000 + 1);
        View screen = details.getWindow().getDecorView();
        assertTrue(shows(screen, "张伟的会议") && shows(screen, "参会人（3）") && shows(screen, "李娜") && shows(screen, "王强"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_timer).getVisibility());
        JsonObject meeting = meeting();
        assertEquals("张伟的会议", meeting.get("subject").getAsString());
        Set<String> names = new HashSet<>();
        for (JsonElement p : meeting.getAsJsonArray("participators")) {
            names.add(p.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(Set.of("张伟", "李娜", "王强"), names);

        // the grid's add cell → 手动输入: 赵敏's mobile joins (the server reaches it at once)
        GridView grid = details.findViewById(R.id.grid_view);
        AppDriver.click(grid.getChildAt(grid.getChildCount() - 1));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hand_input));
        Activity input = followTo(details, com.meltara.ipcall.view.meeting.HandInputActivity.class);
        AppDriver.onMain(() -> ((EditText) input.findViewById(R.id.ed_name)).setText("赵敏"));
        AppDriver.onMain(() -> ((EditText) input.findViewById(R.id.ed_phone_number)).setText("13800000004"));
        AppDriver.click(input.findViewById(R.id.tv_confirm));
        cell(details, "赵敏");
        assertTrue(shows(screen, "参会人（4）"));
        assertEquals(3, member("13800000004").get("state").getAsInt());
        // the phone keeps him: 手动输入's 历史添加 lists 赵敏 with his number, read back from its store
        AppDriver.click(grid.getChildAt(grid.getChildCount() - 1));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hand_input));
        Activity typed = followTo(details, com.meltara.ipcall.view.meeting.HandInputActivity.class);
        // the phone also keeps 40 numbers typed in earlier meetings, more than 历史添加's screen holds
        AppDriver.onMain(() -> {
            for (int i = 10; i < 50; i++) {
                com.meltara.ipcall.data.model.SelfInputUser earlier = new com.meltara.ipcall.data.model.SelfInputUser();
                earlier.setName("朱" + i);
                earlier.setPhone("139000000" + i);
                app.dao.SelfInputDao.getInstance().saveSelfInputUser(earlier);
            }
        });
        assertTrue(onMain(() -> clickText(typed.getWindow().getDecorView(), "历史添加")));
        Activity history = followTo(typed, com.meltara.ipcall.view.meeting.HistoryAddActivity.class);
        assertTrue(shows(recyclerRow(history, R.id.recyclerView, "赵敏"), "13800000004"));
        // its bar at the top, 确定 whole at the bottom under the list, which shows only some of its 41 rows
        ImDriver.layout(history);
        android.support.v7.widget.RecyclerView historyList = history.findViewById(R.id.recyclerView);
        View ok = history.findViewById(R.id.tv_confirm);
        assertTrue(onMain(() -> historyList.getAdapter().getItemCount() == 41 && historyList.getChildCount() < 41));
        assertTrue(onMain(() -> {
            android.graphics.Rect bar = new android.graphics.Rect(), list = new android.graphics.Rect(), button = new android.graphics.Rect();
            return history.findViewById(R.id.ipcall_header_back).getGlobalVisibleRect(bar) && historyList.getGlobalVisibleRect(list)
                    && ok.getGlobalVisibleRect(button) && bar.bottom <= list.top && list.bottom <= button.top
                    && button.height() == ok.getHeight() && ok.getHeight() > 0;
        }));
        // a finger on 赵敏, already in the meeting (her row grey), ticks nothing; it ticks 朱10 and touches 确定: 手动输入
        // gets one, and 朱10 joins the meeting
        ImDriver.tap(recyclerRow(history, R.id.recyclerView, "赵敏"));
        ImDriver.tap(recyclerRow(history, R.id.recyclerView, "朱10"));
        ImDriver.waitFor("朱10 ticked", () -> shows(history.findViewById(R.id.tv_number), "已选择5/9人"));
        ImDriver.tap(ok);
        ImDriver.waitFor("历史添加 closed", history::isFinishing);
        assertEquals(1, Shadows.shadowOf(history).getResultIntent().getIntExtra("data_extra", 0));
        cell(details, "朱10");
        ImDriver.waitFor("朱10 in the meeting", () -> member("13900000010") != null);
        AppDriver.click(typed.findViewById(R.id.ipcall_header_back));

        // 李娜 → 静音: her cell shows her muted; 全员静音 mutes the others but the chairman. Her sheet, she being
        // connected, offers 静音, 移出会议 and 取消, and no 重新呼叫
        AppDriver.click(cell(details, "李娜"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(sheet, "静音") && shows(sheet, "移出会议") && shows(sheet, "取消") && !shows(sheet, "重新呼叫"));
        assertTrue(onMain(() -> clickText(sheet, "静音")));
        ImDriver.waitFor("李娜 muted", () -> muted(cell(details, "李娜")));
        assertEquals(0, member("ip200002").get("role").getAsInt());
        assertFalse(muted(cell(details, "王强")));
        AppDriver.click(details.findViewById(R.id.linear_mute_all));
        ImDriver.waitFor("all muted", () -> muted(cell(details, "王强")) && muted(cell(details, "赵敏")));
        assertEquals(2, member("ip200001").get("role").getAsInt());

        // 李娜 hangs up on her phone: shown 已离线; a tap → 重新呼叫 calls her again, her phone (registered with
        // the SIP server) rings and she answers: back in the meeting
        ctiRequest("ip200002", "LoginManager.login", "ip200002", "ipp200002");
        sipRequest("8002", "register", "127.0.0.1", "8002", "ipp200002");
        ctiRequest("ip200002", "ConfManager.hungupParticipator", meeting().get("serialNumber").getAsString(), "ip200002");
        ImDriver.waitFor("李娜 off", () -> shows(cell(details, "李娜"), "已离线"));
        AppDriver.click(cell(details, "李娜"));
        assertTrue(onMain(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新呼叫")));
        ImDriver.waitFor("李娜's phone ringing", () -> linaLeg() != null);
        sipRequest("8002", "answer", linaLeg().get("cid").getAsString());
        ImDriver.waitFor("李娜 back", () -> !shows(cell(details, "李娜"), "已离线"));
        assertEquals(3, member("ip200002").get("state").getAsInt());

        // 移除参会人, nobody removed yet: its list says it is empty
        ImDriver.tap(details.findViewById(R.id.ll_kickout_users));
        Activity removed = followTo(details, com.meltara.ipcall.view.meeting.HoldMeetingKickOutUserListActivity.class);
        assertTrue(shows(removed.getWindow().getDecorView(), "暂无被移除的参会人"));
        AppDriver.onMain(removed::finish);
        // 朱10, added from 历史添加, leaves it again
        ImDriver.tap(ImDriver.shown(sheet(details, "朱10"), "移出会议"));
        ImDriver.waitFor("朱10 removed", () -> shows(screen, "参会人（4）") && !shows(grid, "朱10"));

        // the grid's add cell → 手机通讯录: 选择参会人 lists the phone's 22 contacts, more than its screen holds, the
        // letters' index at the right edge as high as the list, 确定 whole at the bottom below it
        ImDriver.layout(details);
        ImDriver.tap(grid.getChildAt(grid.getChildCount() - 1));
        ImDriver.waitFor("the add sheet", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() instanceof ChooseMeetingPersonDialog2));
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutWide(add);
        ImDriver.tap(add.findViewById(R.id.tv_address));
        Activity select = followTo(details, SelectedContactActivity.class);
        RecyclerView contacts = select.findViewById(R.id.recv_content);
        View index = select.findViewById(R.id.v_alv);
        View pick = select.findViewById(R.id.tv_confirm);
        ImDriver.waitFor("the phone's contacts", () -> onMain(() -> contacts.getAdapter().getItemCount() == 22));
        ImDriver.layout(select);
        int width = select.getResources().getDisplayMetrics().widthPixels;
        assertTrue(onMain(() -> {
            Rect list = new Rect(), letters = new Rect(), button = new Rect();
            return contacts.getChildCount() > 1 && contacts.getChildCount() < 22 && contacts.getGlobalVisibleRect(list)
                    && index.getGlobalVisibleRect(letters) && pick.getGlobalVisibleRect(button) && list.right <= letters.left
                    && letters.right == width && letters.top == list.top && letters.bottom == list.bottom && list.bottom <= button.top
                    && button.height() == pick.getHeight() && pick.getHeight() > 0;
        }));
        // a finger on the index's W brings 吴迪 to the list's top; a finger ticks him and 杨帆 (已选择 follows)
        float[] w = onMain(() -> {
            int[] at = new int[2];
            index.getLocationInWindow(at);
            return new float[]{at[0] + index.getWidth() / 2f, at[1] + index.getHeight() * 22.5f / 27};
        });
        ImDriver.touchAt(select.getWindow().getDecorView(), w, 50);
        ImDriver.waitFor("吴迪 at the top", () -> {
            ImDriver.layout(select);
            return onMain(() -> shows(contacts.getChildAt(0), "吴迪"));
        });
        ImDriver.tap(recyclerRow(select, R.id.recv_content, "吴迪"));
        ImDriver.waitFor("吴迪 ticked", () -> shows(select.findViewById(R.id.tv_number), "已选择5/9人"));
        ImDriver.tap(recyclerRow(select, R.id.recv_content, "杨帆"));
        ImDriver.waitFor("杨帆 ticked", () -> shows(select.findViewById(R.id.tv_number), "已选择6/9人"));
        // a name typed finds her alone, drawn (the index hidden); the field emptied, the whole list again
        EditText search = select.findViewById(R.id.ed_search);
        AppDriver.onMain(() -> search.setText("宋雨"));
        ImDriver.waitFor("宋雨 found", () -> {
            ImDriver.layout(select);
            return onMain(() -> contacts.getAdapter().getItemCount() == 1 && !index.isShown() && shows(contacts, "宋雨"));
        });
        AppDriver.onMain(() -> search.setText(""));
        ImDriver.waitFor("the whole list again", () -> {
            ImDriver.layout(select);
            return onMain(() -> contacts.getAdapter().getItemCount() == 22 && contacts.getChildCount() > 1 && index.isShown());
        });
        // each row drawn shows its own contact's name and mobile, as the phone gave them
        Set<String> drawn = onMain(() -> {
            Set<String> rows = new HashSet<>();
            for (int i = 0; i < contacts.getChildCount(); i++) {
                rows.add(((TextView) contacts.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
                        + ((TextView) contacts.getChildAt(i).findViewById(R.id.tv_phone)).getText());
            }
            return rows;
        });
        for (Object[] contact : new ManyContacts().rows()) {
            drawn.remove(contact[3] + " " + contact[5]);
        }
        assertTrue("drawn with another's number: " + drawn, drawn.isEmpty());
        // 确定: both join the meeting, called by the server at their mobiles
        ImDriver.tap(pick);
        ImDriver.waitFor("选择参会人 closed", select::isFinishing);
        cell(details, "吴迪");
        cell(details, "杨帆");
        ImDriver.waitFor("吴迪 and 杨帆 in the meeting", () -> shows(screen, "参会人（6）") && member("13500001018") != null
                && member("13500001020") != null);

        // 王强 → 移出会议: he leaves the grid and the meeting
        ImDriver.tap(ImDriver.shown(sheet(details, "王强"), "移出会议"));
        ImDriver.waitFor("王强 removed", () -> shows(screen, "参会人（5）") && !shows(grid, "王强"));
        assertNull(member("8003"));
        // 赵敏 too: 移除参会人 lists both, each row drawn
        ImDriver.tap(ImDriver.shown(sheet(details, "赵敏"), "移出会议"));
        ImDriver.waitFor("赵敏 removed", () -> shows(screen, "参会人（4）") && !shows(grid, "赵敏"));
        ImDriver.tap(details.findViewById(R.id.ll_kickout_users));
        Activity both = followTo(details, com.meltara.ipcall.view.meeting.HoldMeetingKickOutUserListActivity.class);
        ImDriver.layout(both);
        View removedRows = both.findViewById(R.id.recv_content);
        assertTrue(shows(removedRows, "王强") && shows(removedRows, "赵敏") && shows(removedRows, "13800000004"));
        assertTrue(shows(both.findViewById(R.id.ipcall_header_title), "移除参会人") && both.findViewById(R.id.ipcall_header_title).getBottom() <= removedRows.getTop());
        AppDriver.onMain(both::finish);

        // 挂断 → 结束会议: the server ends it, the phone lists it under 会议
        AppDriver.click(details.findViewById(R.id.ll_accept_hangup));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dismiss_meeting));
        ended(details);
        assertEquals("MEET_FINISHED", meeting().get("state").getAsString());
        // and its calls end with it: no member's call stays connected (张伟's and 李娜's, answered, among them)
        for (JsonElement c : AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("calls")) {
            JsonObject call = c.getAsJsonObject();
            assertFalse(call.toString(), call.has("conference") && "connected".equals(call.get("state").getAsString()));
        }
        View row = recyclerRow(phone, R.id.recycler_view, "张伟的会议");
        assertTrue(shows(row, "(3)"));

        // a finger on the row: 会议详情 shows its subject, its creator and the members it was held with
        IpLocalContactsTest.tap(ImDriver.shown(row, "张伟的会议"));
        Activity past = followTo(phone, com.meltara.ipcall.view.meeting.HistoryMeetingDetailsActivity.class);
        View pastScreen = past.getWindow().getDecorView();
        assertTrue(shows(pastScreen, "会议详情") && shows(pastScreen, "张伟的会议"));
        assertEquals("张伟", ((TextView) past.findViewById(R.id.tv_initiate_name)).getText().toString());
        View members = past.findViewById(R.id.grid_numbers);
        assertTrue(shows(members, "李娜") && shows(members, "王强"));
        assertEquals(View.VISIBLE, past.findViewById(R.id.tv_hold_meeting).getVisibility());
        IpLocalContactsTest.tap(past.findViewById(R.id.ipcall_header_back));
        ended(past);

        // its row's 再次召开: the dialog asks in words; its 确定 holds the meeting again with the same members
        ImDriver.tap(row.findViewById(R.id.tv_hold));
        ImDriver.waitFor("the confirm dialog", () -> AppDriver.onMain(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定再次召开该会议吗？")));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(confirm, "取消"));
        ImDriver.tap(ImDriver.shown(confirm, "确定"));
        followTo(phone, com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity.class);
        JsonObject again = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(2).getAsJsonObject();
        assertEquals("张伟的会议", again.get("subject").getAsString());
        assertEquals(3, again.getAsJsonArray("participators").size());
    }

    /**
     * 会议 → 召开会议 with 李娜 and 王强 picked in the address book (the members grid's last cell → 企业通讯录);
     * answers the meeting's screen once the server's call to 张伟 is answered.
     */
    private static Activity hold(Activity phone) throws Exception {
        tab(phone, R.id.ri_meeting);
        AppDriver.click(phone.findViewById(R.id.ipcall_header_right));
        Activity hold = AppDriver.follow(phone, 5000);
        GridView members = hold.findViewById(R.id.grid_numbers);
        AppDriver.click(members.getChildAt(members.getChildCount() - 1));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yishitong));
        Activity picker = AppDriver.follow(hold, 5000);
        pick(picker, "李娜");
        pick(picker, "王强");
        AppDriver.click(picker.findViewById(R.id.tv_sub_nb_right));
        ImDriver.waitFor("李娜 and 王强 among the members", () -> shows(members, "李娜") && shows(members, "王强"));
        assertTrue(shows(hold.getWindow().getDecorView(), "参会人（3/9）"));

        AppDriver.click(hold.findViewById(R.id.tv_hold_meeting));
        Activity details = followTo(hold, com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity.class);
        // his leg of the meeting, ringing when the screen opens, is answered there: he is in the meeting
        ImDriver.waitFor("张伟's leg answered", () -> "connected".equals(creatorLeg().get("state").getAsString())
                && member("ip200001").get("state").getAsInt() == 3);
        TextView timer = details.findViewById(R.id.tv_timer);
        ImDriver.waitFor("the meeting's timer", () -> AppDriver.onMain(() -> timer.getText().length() > 0));
        return details;
    }

    /** Finds the colleague by name in the picker and ticks her. */
    private static void pick(Activity picker, String name) throws Exception {
        ((EditText) picker.findViewById(R.id.filter_edit)).setText(name);
        tapRow(picker, R.id.search_result_lv, name + "/");
        AppDriver.idle(300);
    }

    /** A finger on the member's cell in the grid: its sheet, laid out as the phone draws it. */
    private static View sheet(Activity details, String name) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ImDriver.layout(details);
        ImDriver.tap(cell(details, name));
        ImDriver.waitFor(name + "'s sheet", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutWide(sheet);
        return sheet;
    }

    /** The phone's contacts: 22 of names from 安 to 郑, their mobiles 13500001000 on. */
    public static class ManyContacts extends IpLocalContactsTest.PhoneContacts {
        @Override
        Object[][] rows() {
            String[] names = {"安琪", "白雪", "陈晨", "丁一", "范文", "高山", "何平", "江河", "孔明", "刘洋", "马丽", "宁静", "欧阳",
                    "潘登", "钱进", "任远", "宋雨", "唐宁", "吴迪", "谢天", "杨帆", "郑重"};
            Object[][] rows = new Object[names.length][];
            for (int i = 0; i < names.length; i++) {
                rows[i] = new Object[]{i + 1, "" + (i + 100), "" + (i + 200), names[i], null, "1350000" + (1000 + i), 2};
            }
            return rows;
        }
    }

    /** The members grid's cell that shows the name (waits for it). */
    private static View cell(Activity details, String name) throws Exception {
        GridView grid = details.findViewById(R.id.grid_view);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (shows(grid.getChildAt(i), name)) {
                    return grid.getChildAt(i);
                }
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    /** The seconds the meeting's timer shows (mm:ss). */
    private static int seconds(Activity details) {
        String[] t = ((TextView) details.findViewById(R.id.tv_timer)).getText().toString().split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** The cell shows its member muted (the no-speaking mark). */
    private static boolean muted(View cell) {
        ImageView status = cell.findViewById(R.id.ic_status);
        return status.getVisibility() == View.VISIBLE && status.getDrawable() != null
                && Shadows.shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.ic_meeting_details_no_speak;
    }

    /** The meeting 张伟 holds (the server's second: 李娜's comes first). */
    private static JsonObject meeting() throws Exception {
        return AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(1).getAsJsonObject();
    }

    /**
     * 李娜, on her phone, holds a meeting with 张伟: the server calls him, his phone shows the meeting's
     * invite and he declines it (拒绝). The meeting goes on, and his dial tab lists it (the server's
     * meetings he is in); a finger on its row → 加入: the phone asks the server to call him in again.
     */
    private static void join(Activity phone) throws Exception {
        ctiRequest("ip200002", "LoginManager.login", "ip200002", "ipp200002");
        JsonObject member = new JsonObject();
        member.addProperty("name", "张伟");
        member.addProperty("callNumber", "8001");
        JsonObject held = new JsonObject();
        held.addProperty("subject", "李娜的会议");
        held.add("participators", new com.google.gson.JsonArray());
        held.getAsJsonArray("participators").add(member);
        ctiRequest("ip200002", "ConfManager.createConference", held.toString());
        decline(followTo(phone, com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity.class));
        JsonObject lina = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(0).getAsJsonObject();
        assertEquals("MEET_STARTED", lina.get("state").getAsString());
        assertEquals(1, zhang(lina).get("state").getAsInt());
        assertEquals(1, legs(lina));

        android.support.v7.widget.RecyclerView calls = phone.findViewById(R.id.list_view);
        View[] row = new View[1];
        ImDriver.waitFor("李娜的会议 listed", () -> AppDriver.onMain(() -> {
            for (int i = 0; i < calls.getChildCount(); i++) {
                if (calls.getChildViewHolder(calls.getChildAt(i)) instanceof call.history.adapter.CallLogAdapter.MeetingViewHolder
                        && shows(calls.getChildAt(i), "李娜的会议")) {
                    row[0] = calls.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        IpLocalContactsTest.tap(row[0]);
        ImDriver.waitFor("the join dialog", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() instanceof app.meeting.ui.AddMeetingDialog));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutWide(dialog);
        ImDriver.tap(dialog.findViewById(R.id.tv_add));
        // the server calls him again into 李娜's meeting; his phone says so and shows the meeting's call
        ImDriver.waitFor("张伟 called again", () -> legs(AppDriver.backendState().getAsJsonObject("ipPhone")
                .getAsJsonArray("conferences").get(0).getAsJsonObject()) == 2);
        ImDriver.waitFor("the join toast", () -> "已申请加入会议，请留意来电".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        lina = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(0).getAsJsonObject();
        assertEquals(2, zhang(lina).get("state").getAsInt());
        decline(followTo(phone, com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity.class));
        ImDriver.waitFor("the join over", () -> !app.ipcall.MeetingHelper.getInstance().isInMeeting());
    }

    /** 拒绝 on the meeting's call screen: he leaves the meeting's call, and the screen closes. */
    private static void decline(Activity invite) throws Exception {
        View reject = invite.findViewById(R.id.ll_wait_hangup);
        ImDriver.waitFor("the meeting's call", () -> AppDriver.onMain(reject::isShown));
        ImDriver.layout(invite);
        ImDriver.tap(reject);
        ended(invite);
    }

    /** 张伟 in the meeting, as the server holds him. */
    private static JsonObject zhang(JsonObject meeting) {
        for (JsonElement p : meeting.getAsJsonArray("participators")) {
            if ("ip200001".equals(p.getAsJsonObject().get("participatorID").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError("张伟 not in " + meeting);
    }

    /** How many times the server has called 张伟's extension into the meeting. */
    private static int legs(JsonObject meeting) throws Exception {
        int n = 0;
        for (JsonElement c : AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("calls")) {
            JsonObject call = c.getAsJsonObject();
            n += "8001".equals(call.get("to").getAsString()) && call.has("conference")
                    && meeting.get("serialNumber").getAsString().equals(call.get("conference").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The meeting's member of this id (its IP account, else its number), as the server holds it; null if none. */
    private static JsonObject member(String id) throws Exception {
        for (JsonElement p : meeting().getAsJsonArray("participators")) {
            if (id.equals(p.getAsJsonObject().get("participatorID").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The server's call to 李娜's extension for the meeting that rings, else null. */
    private static JsonObject linaLeg() throws Exception {
        for (JsonElement c : AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("calls")) {
            if ("8002".equals(c.getAsJsonObject().get("to").getAsString()) && "ringing".equals(c.getAsJsonObject().get("state").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The server's call to 张伟's extension for the meeting. */
    private static JsonObject creatorLeg() throws Exception {
        String serial = meeting().get("serialNumber").getAsString();
        for (JsonElement c : AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("calls")) {
            if ("meeting".equals(c.getAsJsonObject().get("from").getAsString()) && "8001".equals(c.getAsJsonObject().get("to").getAsString())
                    && serial.equals(c.getAsJsonObject().get("conference").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no call to 8001");
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

/** IM screens: a group's card, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImGroupCardTest extends AppDriver {

    /**
     * A group's chat → its card: the members, 群公告 written by its owner, 消息设置 (接收不提醒), both held by
     * the server, and 群管理.
     */
    @Test
    public void groupCardMembersNoticeAdmins() throws Exception {
        Activity home = ImDriver.login();
        Activity groupChat = ImDriver.createGroup(home);
        AppDriver.click(groupChat.findViewById(R.id.nav_bar_action_visiable_item_text));
        Activity card = AppDriver.follow(groupChat, 10000);
        AppDriver.idle(2000);
        assertEquals("所有群成员(3)", ((TextView) card.findViewById(R.id.all_member_count_tv)).getText().toString());
        List<String> members = ImDriver.rows(card.findViewById(R.id.group_member_grid));
        assertTrue(members.toString(), members.containsAll(Arrays.asList("李娜", "王强")));

        AppDriver.click(card.findViewById(R.id.group_notice_pannel));
        Activity notice = AppDriver.follow(card, 10000);
        AppDriver.onMain(() -> ((EditText) notice.findViewById(R.id.group_notice_edit)).setText("周五下午三点开会"));
        AppDriver.click(notice.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the notice on the server", () -> ImDriver.state().contains("\"notice\":\"周五下午三点开会\""));

        // 消息设置 → 接收不提醒: the group is muted for 张伟 on the server
        AppDriver.click(card.findViewById(R.id.group_card_msg_setting_panel));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(menu.getContentView(), "接收不提醒")));
        ImDriver.waitFor("the group muted", () -> ImDriver.state().contains("\"dnd\":\"[100000001]\""));
        AppDriver.idle(1000);
        assertEquals("接收不提醒", ((TextView) card.findViewById(R.id.group_card_msg_setting_content)).getText().toString());

        AppDriver.click(card.findViewById(R.id.group_manage));
        Activity manage = AppDriver.follow(card, 10000);
        assertTrue(manage.findViewById(R.id.group_creater_change_panel).isShown());

        // the grid's last tile (−): the members to remove, 删除 (its colours a selector) greyed until 李娜 is
        // picked; confirmed, she leaves the group on the server
        AbsListView grid = card.findViewById(R.id.group_member_grid);
        AppDriver.onMain(() -> grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0));
        Activity remove = AppDriver.follow(card, 10000);
        AppDriver.idle(2000);
        TextView delete = remove.findViewById(R.id.nav_bar_action_visiable_item_text);
        assertTrue(delete.isShown() && !delete.isEnabled());
        ListView list = remove.findViewById(R.id.listview);
        int lina = ImDriver.rowTexts(list).indexOf(Arrays.asList("李娜"));
        AppDriver.onMain(() -> list.performItemClick(list.getAdapter().getView(lina, null, list), lina, 0));
        assertTrue(delete.isEnabled());
        AppDriver.click(delete);
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("李娜 removed", () -> ImDriver.state().contains("\"members\":\"[100000001, 100000003]\""));
    }
}

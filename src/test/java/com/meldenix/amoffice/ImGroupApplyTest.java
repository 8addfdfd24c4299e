package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.meltara.zh.yst.chatdetail.group.GroupApplyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** IM screens: a group's 群聊邀请确认, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImGroupApplyTest extends AppDriver {

    /**
     * 张伟's group card → 群管理 → 群聊邀请确认 on; 李娜, a member, adds 刘洋 on her card (邀请需群主确认 →
     * 发送): he waits; 张伟's 入群申请 lists him, 来自 李娜 的邀请, and 同意 makes him a member; 解散本群 → 确定 then
     * dissolves the group on the IM server.
     */
    @Test
    public void memberInvitationConfirmedByOwner() throws Exception {
        Activity home = ImDriver.login();
        Activity chat = ImDriver.createGroup(home);
        long group = chat.getIntent().getLongExtra("user_id", 0);
        ImDriver.send(chat, "请大家各自邀请项目成员");
        Activity manage = manage(chat);
        ToggleButton confirm = manage.findViewById(R.id.group_apply_togglebtn);
        AppDriver.click(confirm);
        ImDriver.waitFor("invitations the owner confirms", () -> ImDriver.state().contains("\"applyType\":1"));
        ImDriver.waitFor("the switch on", () -> AppDriver.onMain(confirm::isChecked));
        for (Activity shown : Arrays.asList(manage, chat)) {
            AppDriver.onMain(shown::finish);
        }

        Activity linaHome = ImDriver.switchTo(home, "200002", false);
        Activity linaChat = ImDriver.sessionChat(linaHome, group);
        Activity linaCard = ImDriver.groupCard(linaChat);
        ImDriver.addMember(linaCard, "200006");
        AppDriver.idle(400); // addMember's performItemClick records no touch: the user's pause
        ImDriver.dialogTap("发送");
        ImDriver.waitFor("the invitation kept", () -> ImDriver.state().contains("\"applies\":\"100000002+100000006:2\""));
        assertFalse(members().contains("100000006"));
        for (Activity shown : Arrays.asList(linaCard, linaChat)) {
            AppDriver.onMain(shown::finish);
        }

        Activity zhangHome = ImDriver.switchTo(linaHome, "200001", true);
        Activity manage2 = manage(ImDriver.sessionChat(zhangHome, group));
        assertTrue(((ToggleButton) manage2.findViewById(R.id.group_apply_togglebtn)).isChecked());
        AppDriver.click(manage2.findViewById(R.id.group_apply_list));
        Activity applies = AppDriver.follow(manage2, 10000);
        assertTrue(applies instanceof GroupApplyListActivity);
        ListView list = applies.findViewById(R.id.group_apply_list);
        ImDriver.waitFor("刘洋's application listed", () -> ImDriver.rows(list).contains("刘洋"));
        List<String> shown = ImDriver.rows(list);
        assertTrue(shown.toString(), shown.contains("来自 李娜 的邀请"));
        assertEquals(1, list.getAdapter().getCount());
        // 全选, then his row unticked: 全选 again ticks him (同意 on), and once more clears him
        AppDriver.click(applies.findViewById(R.id.select_all));
        AppDriver.onMain(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        AppDriver.click(applies.findViewById(R.id.select_all));
        assertTrue(applies.findViewById(R.id.agree).isEnabled());
        AppDriver.click(applies.findViewById(R.id.select_all));
        AppDriver.onMain(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        AppDriver.click(applies.findViewById(R.id.agree));
        ImDriver.waitFor("刘洋 a member", () -> members().contains("100000006"));
        assertTrue(ImDriver.state().contains("\"applies\":\"100000002+100000006:1\""));

        // 群管理 → 解散本群 → 确定: the group is gone from the IM server
        AppDriver.onMain(applies::finish);
        ImDriver.layout(manage2);
        ImDriver.tap(manage2.findViewById(R.id.group_dissolve_panel));
        List<String> asked = new ArrayList<>();
        ImDriver.waitFor("the dissolve asked", () -> ShadowDialog.getLatestDialog() != null && AppDriver.onMain(() -> {
            asked.clear();
            AppDriver.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), asked);
            return asked.contains("确定解散群组吗？");
        }));
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("the group dissolved", () -> !ImDriver.state().contains("\"name\":\"张伟群聊\""));
    }

    /** The members of 张伟群聊 on the IM server. */
    private static String members() throws Exception {
        Matcher m = Pattern.compile("\"name\":\"张伟群聊\",[^}]*\"members\":\"([^\"]*)\"").matcher(ImDriver.state());
        assertTrue(m.find());
        return m.group(1);
    }

    /** The group's chat → its card → 群管理. */
    private static Activity manage(Activity chat) throws Exception {
        Activity card = ImDriver.groupCard(chat);
        AppDriver.click(card.findViewById(R.id.group_manage));
        return AppDriver.follow(card, 10000);
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.theme.ThemeResources;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.chatdetail.single.SingleChatSettingActivity;
import com.meltara.zh.yst.session.cache.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** IM screens: a chat's settings (pin, search, clear), from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImChatSettingsTest extends AppDriver {

    /**
     * 李娜 finds 张伟's text in their chat, then from its settings: 置顶 pins the session, 查找聊天记录
     * finds the text by a word, 聊天背景 sets a built-in background the chat then shows, 清空聊天记录 → 确定
     * empties the chat; back in 招呼, a long press on the session
     * unpins it, marks it unread and deletes it.
     */
    @Test
    public void chatSettingsPinSearchClear() throws Exception {
        Activity home = ImDriver.textBetween("200001", "张伟", ImDriver.LINA, "200002", "李娜", "合同明天寄出");
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, ImDriver.ZHANG));
        Activity chat = AppDriver.follow(home, 10000);
        ListView messages = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        assertTrue(messages.getAdapter().getCount() > 0);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.nav_bar_action_visiable_item_text)));
        Activity settings = AppDriver.follow(chat, 10000);
        assertTrue(settings instanceof SingleChatSettingActivity);
        // the members strip shows 张伟's tile and + in full; a finger on + starts a group from this chat (the address book's pick)
        GridView members = settings.findViewById(R.id.group_member_grid);
        ImDriver.waitFor("张伟's tile and + in full", () -> AppDriver.onMain(() -> members.getChildCount() == 2
                && members.getChildAt(0).findViewById(R.id.group_member_item_portrait).getHeight() > 0 && members.getChildAt(1).getBottom() <= members.getHeight()));
        ImDriver.tap(AppDriver.onMain(() -> members.getChildAt(1)));
        Activity pick = AppDriver.follow(settings, 10000);
        Map<?, ?> picking = (Map<?, ?>) pick.getIntent().getSerializableExtra("param_map");
        assertTrue(String.valueOf(picking), "hail".equals(picking.get("mode")) && String.valueOf(picking.get("selected")).contains("张伟"));
        AppDriver.onMain(pick::finish);
        ToggleButton top = settings.findViewById(R.id.single_chat_top_togglebtn);
        assertFalse(top.isChecked());
        AppDriver.click(top);
        AppDriver.idle(1000);
        assertTrue(top.isChecked());
        assertTrue(SessionCache.inst().findSession(100000001L).isTop());
        // the pin changed elsewhere while the settings are open (the session's setTop, as 招呼's menu calls it): the toggle follows
        AppDriver.onMain(() -> SessionCache.inst().findSession(100000001L).setTop(false, true));
        assertFalse(AppDriver.onMain(top::isChecked));
        AppDriver.onMain(() -> SessionCache.inst().findSession(100000001L).setTop(true, true));
        assertTrue(AppDriver.onMain(top::isChecked));

        AppDriver.click(settings.findViewById(R.id.singlechat_search_enter));
        Activity search = AppDriver.follow(settings, 10000);
        AppDriver.onMain(() -> ((SearchEdit) search.findViewById(R.id.search_view)).setSearchInput("合同"));
        AbsListView results = search.findViewById(R.id.list_search_results);
        ImDriver.waitFor("the search's results", () -> results.getAdapter() != null && ImDriver.rows(results).toString().contains("合同明天寄出"));
        List<String> found = ImDriver.rows(results);
        assertTrue(found.toString(), found.toString().contains("合同明天寄出"));
        AppDriver.onMain(search::finish);

        // 聊天背景: a finger on the third built-in background, then 确定
        View themeRow = settings.findViewById(R.id.singlechat_theme_setting_panel);
        // the user drags the page up until the row shows whole
        ImDriver.dragUntilWhole(settings, themeRow);
        ImDriver.tap(themeRow);
        Activity theme = AppDriver.follow(settings, 10000);
        GridView backgrounds = theme.findViewById(R.id.chatbg_gridview);
        ImDriver.waitFor("the backgrounds", () -> backgrounds.getAdapter() != null && backgrounds.getAdapter().getCount() > 2);
        ImDriver.layout(theme);
        ImDriver.tap(AppDriver.onMain(() -> backgrounds.getChildAt(2)));
        ImDriver.waitFor("the third background ticked", () -> {
            ImDriver.layout(theme);
            return AppDriver.onMain(() -> backgrounds.getChildAt(2).findViewById(R.id.chatbg_item_selected).isShown());
        });
        ImDriver.tap(theme.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the background kept", theme::isFinishing);

        AppDriver.click(settings.findViewById(R.id.singlechat_clear_msg_panel));
        List<String> asked = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), asked));
        assertTrue(asked.toString(), asked.contains("确定清空与对方的聊天记录吗？"));
        ImDriver.dialogTap("确定");
        AppDriver.idle(1000);
        AppDriver.onMain(settings::finish);
        ImDriver.waitFor("the chat emptied", () -> messages.getAdapter().getCount() == 0);
        assertEquals(0, messages.getAdapter().getCount());
        // back in the chat (the settings' result as the system hands it), the chosen background is behind it
        PageDriver.returnTo(chat, settings);
        ImageView background = AppDriver.onMain(() -> chat.findViewById(R.id.chat_theme_bg_imageview));
        ImDriver.waitFor("the chosen background behind the chat", () -> AppDriver.onMain(() -> background.getDrawable() != null
                && shadowOf(background.getDrawable()).getCreatedFromResId() == ThemeResources.themeImages[2]));

        // 招呼: a long press on 张伟's session offers 取消置顶 (pinned above), 标为未读 and 删除; 取消置顶 unpins it,
        // 标为未读 marks it unread (its menu then offers 置顶 and 标为已读), and 删除 → 删除 takes it off the list
        AppDriver.onMain(chat::finish);
        ImDriver.tap(home.findViewById(R.id.rv_hail));
        ListView sessions = home.findViewById(R.id.session_list);
        assertEquals(java.util.Arrays.asList("取消置顶", "标为未读", "删除"), sessionMenu(home, 100000001L));
        ImDriver.dialogTap("取消置顶");
        ImDriver.waitFor("the session unpinned", () -> !SessionCache.inst().findSession(100000001L).isTop());
        assertEquals(java.util.Arrays.asList("置顶", "标为未读", "删除"), sessionMenu(home, 100000001L));
        ImDriver.dialogTap("标为未读");
        ImDriver.waitFor("the session unread, its row's badge shown", () -> SessionCache.inst().findSession(100000001L).getUnreadCount() > 0
                && AppDriver.onMain(() -> row(sessions, 100000001L) != null && row(sessions, 100000001L).findViewById(R.id.session_list_item_unread).isShown()));
        assertEquals(java.util.Arrays.asList("置顶", "标为已读", "删除"), sessionMenu(home, 100000001L));
        ImDriver.dialogTap("删除");
        ImDriver.dialogTap("删除");
        ImDriver.waitFor("张伟's session off the list", () -> AppDriver.onMain(() -> row(sessions, 100000001L)) == null
                && !ImDriver.rows(sessions).contains("张伟"));
    }

    /** A long press on the row of the session with this target in 招呼's list: the words of the menu it shows. */
    private static List<String> sessionMenu(Activity home, long targetId) throws Exception {
        ListView sessions = home.findViewById(R.id.session_list);
        ImDriver.layout(home);
        ImDriver.waitFor("the session's row", () -> AppDriver.onMain(() -> row(sessions, targetId)) != null);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ImDriver.layout(home);
        ImDriver.press(AppDriver.onMain(() -> row(sessions, targetId)));
        ImDriver.waitFor("the session's menu", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        List<String> words = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words));
        return words;
    }

    /** The list's shown row of the session with this target (not the pinned sessions' strip above the list). */
    private static android.view.View row(ListView sessions, long targetId) {
        // (until the list lays itself out again after a change, it may hold more rows than its adapter)
        for (int i = 0; i < sessions.getChildCount() && sessions.getFirstVisiblePosition() + i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getItemAtPosition(sessions.getFirstVisiblePosition() + i);
            if (item instanceof com.meltara.zh.yst.session.cache.UISession && ((com.meltara.zh.yst.session.cache.UISession) item).getTargetId() == targetId
                    && sessions.getChildAt(i).isShown()) {
                return sessions.getChildAt(i);
            }
        }
        return null;
    }
}

/*
 * Walks the personal address book as user 200002 under Robolectric, first adding, editing and
 * removing an outside contact and then creating, renaming and deleting a team. Each screen is
 * reached by clicking or tapping views and following the activity it starts. After each save the
 * test checks the directory's own record through AppDriver.backendState(), reading the
 * "contactors" or "teams" array. It then resumes the list screen by hand and polls until the list
 * shows the change. The polling helpers give up after 10 s, so a step that never happens shows up
 * as a failed assertion rather than a hang.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

/**
 * 通讯录 → 个人通讯录 → 我的联系人 (李娜's, empty): an outside contact added through + → 添加外部联系人,
 * edited from its row's menu and removed again; the directory holds each step and the list follows.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnContactsTest extends AppDriver {

    @Test
    public void addEditAndRemoveOutsideContact() throws Exception {
        Activity home = AppDriver.home("200002");
        home.findViewById(R.id.rv_contact).performClick();
        // The pause lets the contacts tab settle before its personal-contacts entry is clicked.
        AppDriver.idle(500);
        home.findViewById(R.id.ll_contact_person).performClick();
        Activity teams = AppDriver.follow(home, 5000);
        ListView teamList = teams.findViewById(R.id.contacts_lv);
        // rows waits up to 10 s for the text, so when it never appears the message lists every row
        // text that was read.
        assertTrue(rows(teamList, "我的联系人").toString(), rows(teamList, "我的联系人").contains("我的联系人"));
        // row gives the adapter position; the click passes a null view and id 0, so the list's
        // listener can rely only on that position.
        teamList.performItemClick(null, row(teamList, "我的联系人"), 0);
        Activity own = AppDriver.follow(teams, 5000);
        ListView list = own.findViewById(R.id.contacts_lv);

        // + → 添加外部联系人: name, gender, mobile; 保存
        own.findViewById(R.id.iv_sub_nb_right).performClick();
        // clickText returns false when no view in the dialog carries the text, which fails the
        // assertion instead of silently skipping the step.
        assertTrue(AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加外部联系人"));
        Activity form = AppDriver.follow(own, 5000);
        ((EditText) form.findViewById(R.id.et_contacts_name)).setText("钱多多");
        ((EditText) form.findViewById(R.id.et_contacts_mobile)).setText("13900000022");
        ((EditText) form.findViewById(R.id.et_contacts_unit)).setText("杭州精工机械");
        Spinner gender = form.findViewById(R.id.sp_contacts_gender);
        // Entry 2 is checked to be 男 before it is selected, so a reordered adapter fails here
        // rather than saving another gender.
        assertEquals("男", gender.getAdapter().getItem(2));
        gender.setSelection(2);
        form.findViewById(R.id.tv_sub_nb_right).performClick();
        // The form finishing is the sign that saving went through its path.
        waitFinishing(form);
        back(own, list);
        assertTrue(rows(list, "钱多多").toString(), rows(list, "钱多多").contains("钱多多"));
        // The directory stores 男 as "M".
        JsonObject held = contactor("钱多多");
        assertEquals("M", held.get("gender").getAsString());
        assertEquals("13900000022", held.get("mobile").getAsString());

        // long press → 编辑: the form holds the contact, its unit too; a new mobile and title are saved, the unit kept
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), row(list, "钱多多"), 0);
        // The long-press menu is the application's latest popup window, and its entries are found
        // by their text.
        assertTrue(AppDriver.clickText(org.robolectric.Shadows.shadowOf(own.getApplication()).getLatestPopupWindow().getContentView(), "编辑"));
        Activity edit = AppDriver.follow(own, 5000);
        assertEquals("钱多多", ((EditText) edit.findViewById(R.id.et_contacts_name)).getText().toString());
        assertEquals("男", ((Spinner) edit.findViewById(R.id.sp_contacts_gender)).getSelectedItem());
        // The unit was typed on the add form and comes back on the edit form, so the edit form
        // loads the whole record.
        assertEquals("杭州精工机械", ((EditText) edit.findViewById(R.id.et_contacts_unit)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_contacts_mobile)).setText("13900000033");
        ((EditText) edit.findViewById(R.id.et_contacts_title)).setText("采购经理");
        edit.findViewById(R.id.tv_sub_nb_right).performClick();
        waitFinishing(edit);
        back(own, list);
        assertEquals("13900000033", contactor("钱多多").get("mobile").getAsString());
        assertEquals("采购经理", contactor("钱多多").get("title").getAsString());
        // The unit is untouched on the edit form, yet it must survive the save alongside the new
        // mobile and title.
        assertEquals("杭州精工机械", contactor("钱多多").get("unit").getAsString());

        // long press → 删除 → 确定: gone from the directory and from the list
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), row(list, "钱多多"), 0);
        assertTrue(AppDriver.clickText(org.robolectric.Shadows.shadowOf(own.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
        assertTrue(AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        for (long end = System.currentTimeMillis() + 10000; contactor("钱多多") != null
                && System.currentTimeMillis() < end; ) {
            // Polls every 200 ms until the directory drops the contact; on timeout the assertion
            // below fails with the contact still present.
            AppDriver.idle(200);
        }
        assertEquals(null, contactor("钱多多"));
        // The list can catch up after the directory does, so it is awaited separately.
        ImDriver.waitFor("钱多多 gone from the list", () -> !ImDriver.rows(list).contains("钱多多"));
        assertFalse(ImDriver.rows(list).toString(), ImDriver.rows(list).contains("钱多多"));

        // 我的团队: back on the team list, + opens 创建团队; 保存 with no name asks for it (必填项); 前端小组 is created,
        // then by a long press 编辑团队 renamed 前端二组, and 删除团队 → 确定 deletes it; the directory and the list follow
        ImDriver.layout(own);
        // Laying out first gives the back arrow a size, so that the tap reaches it.
        ImDriver.tap(own.findViewById(R.id.iv_sub_nb_left));
        ImDriver.layout(teams);
        ImDriver.tap(teams.findViewById(R.id.iv_sub_nb_right));
        Activity add = AppDriver.follow(teams, 5000);
        assertEquals("创建团队", ((TextView) add.findViewById(R.id.tv_sub_nb_center)).getText().toString());
        ImDriver.layout(add);
        // Saving with the name empty must keep the form open and show the required-field hint.
        ImDriver.tap(add.findViewById(R.id.tv_sub_nb_right));
        ImDriver.waitShown(add, "必填项");
        assertTrue(add.findViewById(R.id.tv_team_name_hint).isShown());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_team_name)).setText("前端小组");
        ((EditText) add.findViewById(R.id.et_team_desc)).setText("页面开发");
        ImDriver.tap(add.findViewById(R.id.tv_sub_nb_right));
        waitFinishing(add);
        // showedToast confirms that the success message was raised.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("创建团队成功"));
        JsonObject team = team("前端小组");
        assertEquals("200002", team.get("creatorId").getAsString());
        assertEquals("页面开发", team.get("desc").getAsString());
        // The same ListView is kept for the rename and deletion checks that follow.
        ListView teamRows = resumed(teams, "前端小组");

        // shownRow yields the drawn child whose long press opens the team menu with both the edit
        // and delete entries.
        ImDriver.press(shownRow(teams, teamRows, "前端小组"));
        android.view.View menu = org.robolectric.Shadows.shadowOf(teams.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.tv_update_own_team).isShown() && menu.findViewById(R.id.tv_delete_own_team).isShown());
        ImDriver.tap(ImDriver.shown(menu, "编辑团队"));
        Activity rename = AppDriver.follow(teams, 5000);
        assertEquals("编辑团队", ((TextView) rename.findViewById(R.id.tv_sub_nb_center)).getText().toString());
        assertEquals("前端小组", ((EditText) rename.findViewById(R.id.et_team_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_team_name)).setText("前端二组");
        ImDriver.layout(rename);
        ImDriver.tap(rename.findViewById(R.id.tv_sub_nb_right));
        waitFinishing(rename);
        // An unchanged groupId shows that the rename edited the existing team rather than creating
        // a new one.
        assertEquals(team.get("groupId"), team("前端二组").get("groupId"));
        assertEquals("页面开发", team("前端二组").get("desc").getAsString());
        assertEquals(null, team("前端小组"));
        resumed(teams, "前端二组");

        ImDriver.press(shownRow(teams, teamRows, "前端二组"));
        menu = org.robolectric.Shadows.shadowOf(teams.getApplication()).getLatestPopupWindow().getContentView();
        ImDriver.tap(ImDriver.shown(menu, "删除团队"));
        // The confirmation dialog's message names the team that is about to be deleted.
        LanguageTest.dialogReads("确定删除团队前端二组吗？");
        ImDriver.waitFor("前端二组 deleted", () -> team("前端二组") == null);
        ImDriver.waitFor("前端二组 gone from the list", () -> !ImDriver.rows(teamRows).contains("前端二组"));
        // 我的联系人 still listed shows that only the deleted team left the list.
        assertTrue(ImDriver.rows(teamRows).toString(), ImDriver.rows(teamRows).contains("我的联系人"));
    }

    /** The user comes back to the team list (the form closed over it), which lists the team. */
    private static ListView resumed(Activity teams, String name) throws Exception {
        ListView list = teams.findViewById(R.id.contacts_lv);
        // Resuming on the main thread is what makes the team list read the directory again after a
        // form has closed.
        AppDriver.onMain(() -> InstrumentationRegistry.getInstrumentation().callActivityOnResume(teams));
        // The adapter may not be set yet when waiting starts, and ImDriver.rows must not be
        // reached without it.
        ImDriver.waitFor(name + " listed", () -> list.getAdapter() != null && ImDriver.rows(list).contains(name));
        return list;
    }

    /** The row of the list the screen shows with this text, laid out. */
    private static android.view.View shownRow(Activity screen, ListView list, String text) throws Exception {
        ImDriver.layout(screen);
        // getChildAt counts only drawn children, so the adapter position is shifted by the first
        // visible one. For example, position 3 with first visible position 1 gives child 2.
        return AppDriver.onMain(() -> list.getChildAt(row(list, text) - list.getFirstVisiblePosition()));
    }

    /** The team of that name that the directory holds, or null. */
    private static JsonObject team(String name) throws Exception {
        // Returns the first team whose groupName matches exactly, or null when none does.
        for (JsonElement e : AppDriver.backendState().getAsJsonArray("teams")) {
            if (name.equals(e.getAsJsonObject().get("groupName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user comes back to the screen (the form closed over it), which lists 钱多多. */
    private static void back(Activity activity, ListView list) throws Exception {
        AppDriver.onMain(() -> InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity));
        // A drawn child is required because the long press that follows uses getChildAt(0).
        ImDriver.waitFor("钱多多 listed", () -> list.getAdapter() != null && ImDriver.rows(list).contains("钱多多") && list.getChildCount() > 0);
    }

    private static void waitFinishing(Activity activity) throws Exception {
        // The first check comes before any pause, so a form that has already finished costs no
        // wait.
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        // Reached after the deadline as well, so a form that never closes fails here.
        assertTrue(activity.isFinishing());
    }

    /** The personal contact of that name that the directory holds, or null. */
    private static JsonObject contactor(String name) throws Exception {
        // Every call reads the state afresh, so repeated calls see each save as it lands.
        for (JsonElement e : AppDriver.backendState().getAsJsonArray("contactors")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            // Each row is built anew with no recycled view, so rows that are not drawn are
            // searched too.
            AppDriver.collect(list.getAdapter().getView(i, null, list), texts);
            // The match is a substring of all the row's texts joined together, and the first
            // matching position wins.
            if (texts.toString().contains(text)) {
                return i;
            }
        }
        // No matching row fails the test, with the text it was looking for as the message.
        throw new AssertionError(text);
    }

    /** The texts of the list's rows, once one shows text (or after 10 s). */
    private static List<String> rows(ListView list, String text) throws Exception {
        List<String> all = new ArrayList<>();
        // Each pass pauses and then clears the texts, so the result holds only the latest read;
        // after 10 s that read is returned even without a match.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
            all.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                AppDriver.collect(list.getAdapter().getView(i, null, list), all);
            }
            if (all.toString().contains(text)) {
                break;
            }
        }
        return all;
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.note.util.EscapeUtils;

import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.ystnote.ui.activity.NoteListActivity;
import com.meldenix.ystnote.ui.activity.SettingActivity;

/**
 * 智慧笔记: from the home's top row the user opens the notes, sees the seed's N0001 after the sync,
 * writes a new note in the editor page, saves it, and sees it listed and held by the server; a pull on the
 * list pushed back before the finger lifts leaves its notes opening. The list's
 * menu → 设置 keeps what a finger changes there (Wi-Fi-only sync off, the gesture check on, 语音识别 关闭),
 * and with the gesture check on the home's 智慧笔记 starts the gesture lock before the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppDriver {

    @Test
    public void listWriteAndSaveNote() throws Exception {
        Activity home = AppDriver.home("200001");
        // the phone is on Wi-Fi, where the notes sync without asking
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        View item = text(home.getWindow().getDecorView(), "智慧笔记");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity list = AppDriver.follow(home, 5000);
        ImDriver.waitFor("the notes listed", () -> shows(list, "周会纪要"));
        AppDriver.print(list);
        assertTrue(shows(list, "周会纪要"));

        // + → 图文笔记; the chooser's result goes back to the list, which opens the editor
        list.findViewById(R.id.iv_add_note).performClick();
        Activity chooser = AppDriver.follow(list, 5000);
        chooser.findViewById(R.id.ll_add_text_note).performClick();
        ImDriver.waitFor("the chooser closed", chooser::isFinishing);
        assertTrue(chooser.isFinishing());
        shadowOf(list).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Activity editor = AppDriver.follow(list, 5000);

        // the editor page loads; the user writes a title and a line, taps 完成, then goes back
        WebView page = editor.findViewById(R.id.web_editor);
        ShadowWebView pageShadow = shadowOf(page);
        pageShadow.getWebViewClient().onPageFinished(page, pageShadow.getLastLoadedUrl());
        AppDriver.idle(300);
        // the new note opens in editing: each button of the format bar, 完成 beside it and, after 样式,
        // each text style shows a picture of its own
        assertEquals(12, pictures(editor.findViewById(R.id.fl_container)));
        assertEquals(1, pictures(editor.findViewById(R.id.iv_complete)));
        editor.findViewById(R.id.btn_style).performClick();
        assertEquals(5, pictures(editor.findViewById(R.id.container_text_style)));
        ((EditText) editor.findViewById(R.id.et_note_title)).setText("联调记录");
        editor.findViewById(R.id.tv_edit_nav_bar_right).performClick();
        AppDriver.idle(300);
        // what editor.html's getContent() answers: escape(JSON) of its HTML and summary
        assertEquals("getContent();", pageShadow.getLastEvaluatedJavascript());
        JsonObject content = new JsonObject();
        content.addProperty("content", "<p>笔记接口已通。</p>");
        content.addProperty("summary", "笔记接口已通。");
        pageShadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + EscapeUtils.escape(content.toString()) + "\"");
        AppDriver.idle(300);
        editor.findViewById(R.id.iv_nav_bar_left).performClick();
        ImDriver.waitFor("the note saved and listed", () -> editor.isFinishing() && shows(list, "联调记录")
                && backendState().getAsJsonObject("notes").getAsJsonArray("200001").size() == 2);
        assertTrue(editor.isFinishing());
        AppDriver.print(list);
        assertTrue(shows(list, "联调记录"));

        // a finger on 周会纪要 starts pulling the list down to sync, thinks better of it, pushes it back where it
        // began and lifts; the header slides away again
        AppDriver.idle(1000);
        ImDriver.layout(list);
        View root = list.getWindow().getDecorView();
        float[] at = AppDriver.onMain(() -> {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(ImDriver.shown(root, "周会纪要").getGlobalVisibleRect(shown));
            return new float[]{shown.exactCenterX(), shown.exactCenterY()};
        });
        long down = android.os.SystemClock.uptimeMillis();
        int[] by = {0, 30, 60, 90, 60, 30, 0};
        for (int i = 0; i < by.length; i++) {
            android.view.MotionEvent move = android.view.MotionEvent.obtain(down, down + 20 * i,
                    i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, at[0], at[1] + by[i], 0);
            AppDriver.onMain(() -> root.dispatchTouchEvent(move));
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(down, down + 20 * by.length, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0);
        AppDriver.onMain(() -> root.dispatchTouchEvent(up));
        AppDriver.idle(1000);

        // a finger on 周会纪要 then opens it
        ImDriver.layout(list);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(root, "周会纪要")));
        Activity weekly = AppDriver.follow(list, 5000);
        assertEquals("N0001", weekly.getIntent().getStringExtra("noteId"));
        AppDriver.onMain(weekly::finish);

        // the server holds it beside N0001
        JsonArray held = backendState().getAsJsonObject("notes").getAsJsonArray("200001");
        assertEquals(2, held.size());
        JsonObject added = held.get(1).getAsJsonObject();
        assertEquals("联调记录", added.get("noteTitle").getAsString());
        assertEquals("<p>笔记接口已通。</p>", added.get("noteContent").getAsString());

        // 搜索: the clear button shows once a word is typed, and its tap clears the word
        list.findViewById(R.id.rl_search_note).performClick();
        Activity search = AppDriver.follow(list, 5000);
        EditText word = search.findViewById(R.id.et_search_note);
        View clear = search.findViewById(R.id.iv_clear_search);
        assertEquals(0, pictures(clear));
        word.setText("联调");
        assertEquals(1, pictures(clear));
        clear.performClick();
        assertEquals("", word.getText().toString());
        assertEquals(0, pictures(clear));

        // a word no note holds finds none; 接口, in the new note's text, finds it only, and a finger on its row opens it in the editor
        ListView found = search.findViewById(R.id.lv_search_note);
        word.setText("报销");
        ImDriver.waitShown(search, "没有搜索到结果");
        assertEquals(0, found.getAdapter().getCount());
        word.setText("接口");
        ImDriver.waitFor("the search's answer", () -> !ImDriver.rows(found).isEmpty());
        List<String> rows = ImDriver.rows(found);
        assertTrue(rows.toString(), rows.contains("联调记录") && !rows.contains("周会纪要"));
        ImDriver.layout(search);
        ImDriver.tap(found.getChildAt(0));
        Activity opened = AppDriver.follow(search, 5000);
        assertEquals(added.get("noteId").getAsString(), opened.getIntent().getStringExtra("noteId"));
        ImDriver.waitFor("the note's title", () -> AppDriver.onMain(() ->
                "联调记录".equals(((EditText) opened.findViewById(R.id.et_note_title)).getText().toString())));
        AppDriver.onMain(opened::finish);
        AppDriver.onMain(search::finish);

        // on mobile data the list opened again from the home starts no sync: 仅在Wi-Fi下自动同步 is on, as nothing is stored
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver.onMain(list::finish);
        Activity waiting = openNotes(home);
        assertEquals("", syncHint(waiting).getText().toString());

        // its menu → 设置: 仅在Wi-Fi下自动同步 on, 语音识别 仅 Wi-Fi, no gesture check; a finger turns the Wi-Fi sync off
        Activity settings = noteSettings(waiting);
        assertTrue(settings.findViewById(R.id.img_switch_sync).isSelected());
        assertFalse(settings.findViewById(R.id.img_switch_auth).isSelected());
        assertTrue(shows(settings, "仅 Wi-Fi 环境开启"));
        ImDriver.layout(settings);
        ImDriver.tap(settings.findViewById(R.id.linear_sync_only_wifi));
        ImDriver.tap(settings.findViewById(R.id.iv_nav_bar_left));
        ImDriver.waitFor("the settings closed", settings::isFinishing);
        // the list opened again on mobile data syncs: the back end's answer is told 同步成功
        AppDriver.onMain(waiting::finish);
        int told = ShadowToast.shownToastCount();
        Activity synced = openNotes(home);
        ImDriver.waitFor("the sync's answer", () -> ShadowToast.shownToastCount() > told && "同步成功".equals(ShadowToast.getTextOfLatestToast()));

        // 设置 again: a finger turns the gesture check on, and picks 语音识别 关闭 in its dialog
        Activity turned = noteSettings(synced);
        ImDriver.layout(turned);
        ImDriver.tap(turned.findViewById(R.id.linear_authentication_setting));
        ImDriver.tap(turned.findViewById(R.id.linear_recognize_setting));
        ImDriver.waitFor("the 语音识别 choices", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layoutDialog(choices);
        ImDriver.tap(ImDriver.shown(choices, "关闭"));
        ImDriver.waitShown(turned, "关闭");
        // turning the gesture check off asks for the gesture: the user backs out of it and the check stays on
        ImDriver.tap(turned.findViewById(R.id.linear_authentication_setting));
        Intent[] asked = new Intent[1];
        ImDriver.waitFor("the gesture asked", () -> (asked[0] = shadowOf(turned).getNextStartedActivity()) != null);
        Intent verify = asked[0];
        assertEquals(LockActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("checkGesturePwdFromJSAPI", false));
        shadowOf(turned).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertTrue(turned.findViewById(R.id.img_switch_auth).isSelected());
        ImDriver.tap(turned.findViewById(R.id.iv_nav_bar_left));
        ImDriver.waitFor("the settings closed", turned::isFinishing);
        // opened again, the screen reads them kept
        Activity again = noteSettings(synced);
        assertFalse(again.findViewById(R.id.img_switch_sync).isSelected());
        assertTrue(again.findViewById(R.id.img_switch_auth).isSelected());
        assertTrue(shows(again, "关闭"));
        AppDriver.onMain(again::finish);
        AppDriver.onMain(synced::finish);
        // and the home's 智慧笔记 now asks for the gesture first, the notes list to follow it
        AppDriver.openApp(home, "智慧笔记");
        Intent lock = shadowOf(home).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(NoteListActivity.class.getName(), lock.<Intent>getParcelableExtra("startBusinessSys_intent").getComponent().getClassName());
    }

    /** A finger on the home's 智慧笔记, the home laid out as the phone draws it: the notes list. */
    private static Activity openNotes(Activity home) throws Exception {
        ImDriver.layoutHome(home);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(home.getWindow().getDecorView(), "智慧笔记")));
        Activity list = AppDriver.follow(home, 5000);
        assertTrue(list instanceof NoteListActivity);
        return list;
    }

    /** The words over the list that tell its sync (the list's header, laid out as the screen shows it). */
    private static TextView syncHint(Activity list) throws Exception {
        ImDriver.layout(list);
        return AppDriver.onMain(() -> (TextView) list.findViewById(R.id.lv_note).findViewById(R.id.tv_sync_hint));
    }

    /** The notes list's menu (its top right) → 设置, each tapped by a finger. */
    private static Activity noteSettings(Activity list) throws Exception {
        ImDriver.layout(list);
        ImDriver.tap(list.findViewById(R.id.iv_nav_bar_right));
        ImDriver.waitFor("the menu", () -> {
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return menu != null && menu.isShowing() && AppDriver.onMain(() -> ImDriver.shown(menu.getContentView(), "设置")) != null;
        });
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ImDriver.tap(ImDriver.shown(menu, "设置"));
        Activity settings = AppDriver.follow(list, 5000);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /** How many image views show under the view, each with a picture the others have not; -1 if one shows none. */
    static int pictures(View view) {
        Set<Integer> seen = new HashSet<>();
        int shown = pictures(view, seen);
        return seen.contains(0) || seen.size() < shown ? -1 : shown;
    }

    private static int pictures(View view, Set<Integer> seen) {
        if (!view.isShown()) {
            return 0;
        }
        if (view instanceof ImageView) {
            Drawable picture = ((ImageView) view).getDrawable();
            seen.add(picture == null ? 0 : shadowOf(picture.getCurrent()).getCreatedFromResId());
            return 1;
        }
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += pictures(((ViewGroup) view).getChildAt(i), seen);
        }
        return shown;
    }

    private static boolean shows(Activity activity, String text) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(activity.getWindow().getDecorView(), texts);
        return texts.contains(text);
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a dialog's window out at its own size within the display, as the system's first frame does. */
    static void layoutDialog(View dialog) throws Exception {
        layoutDialog(dialog, View.MeasureSpec.AT_MOST);
    }

    /** Lays a dialog's window out as wide as the display, as the system's first frame does for a full-width dialog. */
    static void layoutWide(View dialog) throws Exception {
        layoutDialog(dialog, View.MeasureSpec.EXACTLY);
    }

    private static void layoutDialog(View dialog, int widthMode) throws Exception {
        AppDriver.onMain(() -> {
            android.util.DisplayMetrics size = dialog.getResources().getDisplayMetrics();
            dialog.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, widthMode),
                    View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        });
    }
}

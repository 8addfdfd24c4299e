package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.BDVoiceOpenBizAcitivty;
import com.meldenix.amoffice.ui.activity.MoAssistantActivity;
import com.meldenix.amoffice.ui.activity.ShortcutExtranceActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice assistant of the home (its shortcut entrance): the user switches from speaking to typing,
 * types a colleague's name, and the back end's answer lists that colleague; an app not on the home,
 * typed, is opened and added, as is one that two of the apps' lists hold, picked from the answer's rows (at a
 * phone's size, where the rows have room); a colleague's name again in the full-screen assistant (MoAssistantActivity).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp")
public class VoiceAssistantTest extends PageDriver {

    @Test
    public void typedCommandAnswered() throws Exception {
        microphone();
        Activity home = home("200001");
        click(home.findViewById(R.id.iv_shortcut_entrance));
        Activity assistant = follow(home, 5000);
        assertTrue(assistant instanceof ShortcutExtranceActivity);
        // on first entry, while it starts listening, the screen lays out its tip picture; the picture
        // fades out and in and then gives way to the hints (a second on the app's clock, which the
        // frames of its animations advance), so what is read is that it was laid out with a height
        ImageView tip = assistant.findViewById(R.id.iv_bdvoice_tips_animation);
        ImDriver.waitFor("the tip picture", () -> onMain(() -> tip.getDrawable() != null && tip.getHeight() > 0));
        idle(1000);
        // the close button's picture is inside the row that takes its tap; the menu button shows its own
        assertEquals(1, NotesTest.pictures(assistant.findViewById(R.id.ll_shortcut_extrance_close)));
        assertEquals(1, NotesTest.pictures(assistant.findViewById(R.id.iv_shortcut_extrance_menu)));

        click(assistant.findViewById(R.id.tv_bdvoice_edit));
        EditText command = assistant.findViewById(R.id.et_bdvoice_show);
        onMain(() -> command.setText("查一下李娜"));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        ListView found = assistant.findViewById(R.id.lv_bdvoice_result);
        ImDriver.waitFor("the answer listed", () -> found.getAdapter() != null && ImDriver.rows(found).contains("李娜/80000002"));
        print(assistant);

        List<String> rows = ImDriver.rows(found);
        assertTrue(rows.toString(), found.getVisibility() == View.VISIBLE && found.getHeight() > 0 && rows.contains("李娜/80000002"));
        // 再说一次 after the answer: the assistant listens again, still running
        ImDriver.tap(ImDriver.shown(assistant.getWindow().getDecorView(), "再说一次"));
        ImDriver.waitFor("listening again", () -> onMain(() -> ImDriver.shown(assistant.getWindow().getDecorView(), "再说一次") == null
                && !assistant.isFinishing() && found.getVisibility() == View.GONE));

        // typed 打开差旅报销, an app not on the home: the answer finds it and opens its page, and the app
        // offers to add it to the home
        click(assistant.findViewById(R.id.tv_bdvoice_edit));
        onMain(() -> command.setText("打开差旅报销"));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        Activity page = follow(assistant, 5000);
        assertTrue(page instanceof WebViewActivity);
        Activity offer = follow(page, 5000);
        assertTrue(offer instanceof BDVoiceOpenBizAcitivty);
        assertEquals("添加", ((TextView) offer.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(1, NotesTest.pictures(offer.findViewById(R.id.iv_close)));
        click(offer.findViewById(R.id.tv_right));
        assertTrue(offer.isFinishing() && SessionHelper.getCurrentUser().getChkSysDatas().contains("0202"));
        onMain(page::finish);
        // typed 添加会议室预订: the apps list and the recommendation both hold it, so the answer lists it
        // twice; a finger on its row, laid out whole, offers to add it, and 添加 keeps it
        ImDriver.tap(assistant.findViewById(R.id.tv_bdvoice_edit));
        onMain(() -> command.setText("添加会议室预订"));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        ListView apps = assistant.findViewById(R.id.lv_bdvoice_biz_result);
        ImDriver.waitShown(assistant, "共找到2个结果");
        idle(1000);
        View row = onMain(() -> apps.getChildAt(0));
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(onMain(() -> row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()));
        ImDriver.tap(row);
        ImDriver.dialogTap("添加");
        ImDriver.waitFor("会议室预订 added", () -> SessionHelper.getCurrentUser().getChkSysDatas().contains("0201"));
        onMain(assistant::finish);

        // the full-screen assistant: nothing in the app starts it (only the manifest names it), so
        // it is opened as the system would; typed, the same command lists 李娜 under its answer
        onMain(() -> home.startActivity(new Intent(home, MoAssistantActivity.class)));
        Activity mo = follow(home, 5000);
        idle(1000);
        assertEquals(1, NotesTest.pictures(mo.findViewById(R.id.img_close)));
        assertEquals(1, NotesTest.pictures(mo.findViewById(R.id.img_speech_switch)));
        click(mo.findViewById(R.id.btn_switch_to_keyboard));
        onMain(() -> ((EditText) mo.findViewById(R.id.edt_user_input)).setText("查一下李娜"));
        click(mo.findViewById(R.id.btn_send));
        List<String> answer = new ArrayList<>();
        ImDriver.waitFor("the answer shown", () -> {
            answer.clear();
            onMain(() -> collect(mo.findViewById(R.id.container_answer), answer));
            return answer.contains("李娜/80000002");
        });
        assertTrue(answer.toString(), answer.contains("李娜/80000002"));
    }
}

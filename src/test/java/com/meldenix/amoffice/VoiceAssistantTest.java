package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meldenix.amoffice.ui.activity.ShortcutExtranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice assistant of the home (its shortcut entrance): the user switches from speaking to typing,
 * types a colleague's name, and the back end's answer lists that colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest extends PageDriver {

    @Test
    public void typedCommandAnswered() throws Exception {
        microphone();
        Activity home = home("200001");
        click(home.findViewById(R.id.iv_shortcut_entrance));
        Activity assistant = follow(home, 5000);
        assertTrue(assistant instanceof ShortcutExtranceActivity);
        idle(1000);

        click(assistant.findViewById(R.id.tv_bdvoice_edit));
        EditText command = assistant.findViewById(R.id.et_bdvoice_show);
        onMain(() -> command.setText("查一下李娜"));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        onMain(() -> command.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        idle(3000);
        print(assistant);

        ListView found = assistant.findViewById(R.id.lv_bdvoice_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; found.getAdapter() != null && i < found.getAdapter().getCount(); i++) {
            View row = found.getAdapter().getView(i, null, found);
            collect(row, rows);
        }
        assertTrue(rows.toString(), found.getVisibility() == View.VISIBLE && rows.contains("李娜/80000002"));
    }
}

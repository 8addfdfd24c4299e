package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 智慧笔记: 张伟 long-presses his note 周会纪要 → 分享, picks 李娜 in the address book (by e-mail)
 * and the notes server holds the mail to her address; a pick without an address sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteMailTest extends AppDriver {

    @Test
    public void noteMailedToPickedColleague() throws Exception {
        Activity home = AppDriver.home("200001");
        // the phone is on Wi-Fi, where the notes sync without asking
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the 通讯录 tab shows the recommended colleagues, 李娜 among them
        home.findViewById(R.id.rv_contact).performClick();
        ContactPinTest.cell(home, "李娜");
        home.findViewById(R.id.rv_home).performClick();
        AppDriver.openApp(home, "智慧笔记");
        Activity notes = AppDriver.follow(home, 5000);
        ImDriver.waitFor("the notes listed", () -> textView(notes.getWindow().getDecorView(), "周会纪要") != null);

        // nothing picked (完成 at once): refused, no mail
        Activity picker = share(notes);
        picker.findViewById(R.id.tv_sub_nb_right).performClick();
        returnTo(notes, picker, "邮件发送失败：没有收件人地址");
        assertEquals(0, backendState().getAsJsonArray("sentMails").size());

        // 李娜 found by name and picked
        picker = share(notes);
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("李娜");
        ListView found = picker.findViewById(R.id.search_result_lv);
        for (long end = System.currentTimeMillis() + 10000; found.getAdapter().getCount() == 0
                && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        ImDriver.layout(picker);
        ImDriver.tap(AppDriver.onMain(() -> found.getChildAt(0)));
        // 李娜 counted (the list takes the tap once the row's pressed state is over)
        ImDriver.waitShown(picker, "完成(1)");
        // the query cleared: the results are gone and the address book's list shows again, with a height,
        // the recommended colleagues in it and their letters in the index (a touch on W's row gives W)
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("");
        AppDriver.idle(300);
        ListView list = picker.findViewById(R.id.lv_adm);
        assertTrue(!found.isShown() && list.isShown() && list.getHeight() > 0);
        List<String> rows = ImDriver.rows(list);
        assertTrue(rows.toString(), rows.contains("李娜/80000002") && rows.contains("王强/80000003"));
        assertEquals("W", touchIndex(picker, 13));
        picker.findViewById(R.id.tv_sub_nb_right).performClick();
        returnTo(notes, picker, "邮件已发送");
        JsonArray mails = backendState().getAsJsonArray("sentMails");
        for (long end = System.currentTimeMillis() + 5000; mails.size() == 0 && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
            mails = backendState().getAsJsonArray("sentMails");
        }
        assertEquals(1, mails.size());
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("N0001", mail.get("noteId").getAsString());
        assertEquals("lina@corp.example", mail.get("email").getAsString());
    }

    /** Long press on the first note → 分享: the address book opens for request 901. */
    private static Activity share(Activity notes) throws Exception {
        ListView list = notes.findViewById(R.id.lv_note);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_note).performClick();
        Activity picker = AppDriver.follow(notes, 5000);
        assertTrue(picker instanceof MainAddressActivity);
        return picker;
    }

    /** The user touches the letter index at the drawn centre of its row (of 27, each height / 27 px); the letter it shows. */
    private static String touchIndex(Activity picker, int row) throws Exception {
        View bar = picker.findViewById(R.id.sb_adm);
        ImDriver.layout(picker);
        float[] at = AppDriver.onMain(() -> {
            int[] xy = new int[2];
            bar.getLocationInWindow(xy);
            return new float[]{xy[0] + bar.getWidth() / 2f, xy[1] + (row + 0.5f) * (bar.getHeight() / 27)};
        });
        ImDriver.touchAt(bar.getRootView(), at, 50);
        return ((TextView) picker.findViewById(R.id.tv_adm_dialog)).getText().toString();
    }

    /** The picker closes with its result, which the notes screen receives; it then says so (a toast, which the notes' own toasts may follow). */
    private static void returnTo(Activity notes, Activity picker, String toast) throws Exception {
        ImDriver.waitFor("the picker closed", picker::isFinishing);
        shadowOf(notes).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImDriver.waitFor(toast, () -> ShadowToast.showedToast(toast));
    }
}

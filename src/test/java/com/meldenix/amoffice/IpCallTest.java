/*
 * Drives the app as user 200001 through search, 李娜's card, the call choice dialog and the call
 * screen, then checks the record of the last call and the IP phone's history and details. Each
 * screen is reached by following the activity the one before started, so the steps must run in
 * this order.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * IP phone: an IP call to a colleague from her card (办公电话 → AI电话), ended, listed in the history with its details.
 */
@RunWith(RobolectricTestRunner.class)
public class IpCallTest extends IpPhoneDriver {

    @Test
    public void callColleagueFromCardListedInHistory() throws Exception {
        Activity home = AppDriver.home("200001");
        home.findViewById(R.id.filter_edit).performClick();
        Activity search = AppDriver.follow(home, 5000);
        ((EditText) search.findViewById(R.id.filter_edit)).setText("李娜");
        Activity card = AppDriver.follow(tapRow(search, R.id.search_result_lv, "李娜"), 5000);
        // The call needs the SIP account registered, so the test waits for it before tapping 办公电话.
        ImDriver.waitFor("the SIP account registered", () -> app.ipcall.SipHelper.getInstance().isSipRegistered());
        // 办公电话 → AI电话
        AppDriver.click(card.findViewById(R.id.call_tel));
        Activity choose = AppDriver.follow(card, 5000);
        // The choice dialog is the latest one shown; its AI电话 starts the call screen from the
        // activity just followed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "AI电话"));
        AppDriver.click(dialog.findViewById(R.id.tv_ai_call));
        Activity call = AppDriver.follow(choose, 5000);
        // connected: the call's timer runs
        ImDriver.waitFor("the call connected", () -> call.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_timer).getVisibility());
        AppDriver.click(call.findViewById(R.id.linear_hang_up));
        ended(call);
        // 8001 is this user's extension and 8002 is 李娜's, the same pair the incoming-call test
        // uses. After the hang-up the record must read ended.
        JsonObject held = lastCall();
        assertEquals("8001", held.get("from").getAsString());
        assertEquals("8002", held.get("to").getAsString());
        assertEquals("ended", held.get("state").getAsString());

        Activity phone = openIpPhone(home);
        // The row's details icon opens her details. A tap on the row itself would call her back
        // instead.
        View row = recyclerRow(phone, R.id.list_view, "李娜");
        AppDriver.click(row.findViewById(R.id.ic_warning));
        Activity details = AppDriver.follow(phone, 5000);
        assertTrue(shows(details.getWindow().getDecorView(), "李娜"));
        assertTrue(shows(details.getWindow().getDecorView(), "信息技术部/开发一处"));
    }
}

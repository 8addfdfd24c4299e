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
 * IP phone: a number typed on the IP phone home's dial pad (李娜's extension 8002) is called as an AI电话 and
 * ended; the SIP server holds the call.
 */
@RunWith(RobolectricTestRunner.class)
public class IpDialPadCallTest extends IpPhoneDriver {

    @Test
    public void callTypedNumber() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        View pad = phone.findViewById(R.id.keyboard_view);
        for (int key : new int[]{R.id.tv_8, R.id.tv_0, R.id.tv_0, R.id.tv_2}) {
            AppDriver.click(pad.findViewById(key));
        }
        AppDriver.click(pad.findViewById(R.id.re_call));
        ImDriver.waitFor("the call's dialog", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "8002"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "8002"));
        AppDriver.click(dialog.findViewById(R.id.tv_ai_call));
        Activity call = followTo(phone, com.meltara.ipcall.view.call.CallOutActivity.class);
        ImDriver.waitFor("the call connected", () -> call.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_timer).getVisibility());
        AppDriver.click(call.findViewById(R.id.linear_hang_up));
        ended(call);
        JsonObject held = lastCall();
        assertEquals("8002", held.get("to").getAsString());
        assertEquals("ended", held.get("state").getAsString());
    }
}

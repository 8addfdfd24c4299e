/*
 * Drives the IP phone's ring settings as user 200001: it opens the IP phone, opens the settings
 * from the header's right button, picks the mobile option and confirms. After the 设置成功 toast, it
 * reads the back end's stored rule for ip200001. It then reopens the settings from the same phone
 * screen to check that the saved choice is shown.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * IP phone: the routing rule (来电响铃设置, the IP phone home's top-right button) is changed to 手机响铃, saved
 * on the CTI server and shown again when the settings reopen.
 */
@RunWith(RobolectricTestRunner.class)
public class IpRoutingRuleTest extends IpPhoneDriver {

    @Test
    public void ruleChangedAndKept() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        AppDriver.click(phone.findViewById(R.id.ipcall_header_right));
        Activity settings = AppDriver.follow(phone, 5000);
        // Tapping the row selects 手机响铃, and 250 confirms it, which starts the save on the CTI
        // server.
        AppDriver.click(settings.findViewById(R.id.re_check_mobile));
        AppDriver.click(settings.findViewById(R.id.btn_confirm));
        // the save's progress is not cancelable: Back leaves it on the screen
        AppDriver.onMain(() -> ((FragmentActivity) settings).getSupportFragmentManager().executePendingTransactions());
        // The pending fragment transactions have just run, so the latest dialog is the save's
        // progress.
        Dialog saving = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            AppDriver.onMain(() -> saving.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK)));
        }
        assertTrue(saving.isShowing());
        ImDriver.waitFor("设置成功", () -> ShadowToast.showedToast("设置成功"));
        // The rule is stored under the CTI login name, which is the same ip200001 key the login
        // test finds under logins.
        JsonObject rule = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonObject("callRules").getAsJsonObject("ip200001");
        assertTrue(rule.getAsJsonObject("tcvRule").get("tcvMobile").getAsBoolean());
        assertTrue(rule.getAsJsonObject("transferRule").get("direct").getAsBoolean());

        AppDriver.click(phone.findViewById(R.id.ipcall_header_right));
        Activity again = AppDriver.follow(phone, 5000);
        // The check mark appears only once the reopened screen has loaded the rule, so the test
        // polls for it before asserting.
        ImDriver.waitFor("the rule shown", () -> again.findViewById(R.id.iv_check_mobile).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_check_mobile).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_check_ip).getVisibility());
    }
}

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
 * IP phone: from the home the module has logged in to its CTI server and registered its SIP account.
 */
@RunWith(RobolectricTestRunner.class)
public class IpPhoneLoginTest extends IpPhoneDriver {

    @Test
    public void logsInAndRegisters() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        // the login banner (未登录 / 登录中) is not shown once the SIP account is registered
        assertTrue(phone.findViewById(R.id.tv_login_status).getVisibility() != View.VISIBLE);
        JsonObject server = AppDriver.backendState().getAsJsonObject("ipPhone");
        assertTrue(server.getAsJsonObject("logins").get("ip200001").getAsBoolean());
        assertTrue(server.getAsJsonObject("registered").get("8001").getAsBoolean());
    }
}

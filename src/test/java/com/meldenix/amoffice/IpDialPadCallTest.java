package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IP phone: a number typed on the IP phone home's dial pad (李娜's extension 8002) is called as an AI电话 and
 * ended; the SIP server holds the call. The call screen's keypad types its keys' digits.
 */
@RunWith(RobolectricTestRunner.class)
public class IpDialPadCallTest extends IpPhoneDriver {

    @Test
    public void callTypedNumber() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        Activity call = dialPadCall(phone, "8002", R.id.tv_8, R.id.tv_0, R.id.tv_0, R.id.tv_2);
        ImDriver.waitFor("the call connected", () -> call.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_timer).getVisibility());
        // the call's own keypad, opened by its 键盘: a key's word is the tone it sends and the digit it types
        View keypad = call.findViewById(R.id.kbv_content);
        assertTrue(onMain(() -> clickText(call.getWindow().getDecorView(), "键盘")) && keypad.isShown());
        // the keypad takes the place of the number called, which shows again once the keypad is hidden
        assertFalse(shows(call.getWindow().getDecorView(), "8002"));
        // as wide as the screen, its keys a finger's height: fingers on 1 and 2 type 12
        ImDriver.layout(call);
        View field = keypad.findViewById(R.id.et_content), one = keypad.findViewById(R.id.tv_1);
        assertTrue(field.getWidth() == call.getResources().getDisplayMetrics().widthPixels && one.getHeight() >= 48 * call.getResources().getDisplayMetrics().density);
        ImDriver.tap(one);
        ImDriver.waitFor("1 typed", () -> "1".equals(AppDriver.onMain(() -> ((EditText) field).getText().toString())));
        ImDriver.layout(call);
        ImDriver.tap(keypad.findViewById(R.id.tv_2));
        ImDriver.waitFor("12 typed", () -> "12".equals(AppDriver.onMain(() -> ((EditText) field).getText().toString())));
        // with the keypad open, 隐藏键盘 and 挂断 lie on the screen, where a finger hides the keypad and hangs up
        ImDriver.tap(call.findViewById(R.id.tv_show_keyboard));
        AppDriver.idle(500);
        assertFalse(keypad.isShown());
        assertTrue(shows(call.getWindow().getDecorView(), "8002"));
        ImDriver.tap(call.findViewById(R.id.linear_hang_up));
        ended(call);
        JsonObject held = lastCall();
        assertEquals("8002", held.get("to").getAsString());
        assertEquals("ended", held.get("state").getAsString());

        // with no network 云视通's search of a typed 8 fails; its answer comes after the user has left the IP phone
        shadowOf(phone.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppDriver.click(phone.findViewById(R.id.keyboard_view).findViewById(R.id.tv_8));
        AppDriver.click(phone.findViewById(R.id.ll_switch));
        Thread.sleep(500);
        AppDriver.click(phone.findViewById(R.id.ipcall_header_back));
        ended(phone);
    }
}

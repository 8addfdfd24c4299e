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
 * IP phone: a colleague calls; the call rings on the app, is answered and ended.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingIpCallTest extends IpPhoneDriver {

    @Test
    public void incomingCallAnswered() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        // 李娜's phone (extension 8002) calls 8001 through the SIP server
        Activity ringing = callIn(phone, "8002");
        ImDriver.waitFor("李娜 calling", () -> shows(ringing.getWindow().getDecorView(), "李娜"));
        assertTrue(shows(ringing.getWindow().getDecorView(), "李娜"));
        // 接听 and 拒接 show their words, 接听 big enough for a finger; a tap on its word answers
        View agree = ringing.findViewById(R.id.linear_agree);
        float finger = 48 * agree.getResources().getDisplayMetrics().density;
        assertTrue(agree.getWidth() >= finger && agree.getHeight() >= finger && shows(agree, "接听"));
        assertTrue(shows(ringing.findViewById(R.id.linear_refuse), "拒接"));
        assertTrue(onMain(() -> clickText(ringing.getWindow().getDecorView(), "接听")));
        ImDriver.waitFor("the call connected", () -> ringing.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE
                && "connected".equals(lastCall().get("state").getAsString()));
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.tv_timer).getVisibility());
        JsonObject held = lastCall();
        assertEquals("8002", held.get("from").getAsString());
        assertEquals("connected", held.get("state").getAsString());
        // answered: 静音, 挂断 and 免提 take the place of 接听 and 拒接
        assertTrue(!shows(ringing.getWindow().getDecorView(), "接听") && shows(ringing.findViewById(R.id.linear_mute), "静音"));
        assertTrue(onMain(() -> clickText(ringing.getWindow().getDecorView(), "挂断")));
        ended(ringing);
        assertEquals("ended", lastCall().get("state").getAsString());
        // the call over, the phone no longer vibrates
        android.os.Vibrator vibrator = (android.os.Vibrator) ringing.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertTrue(!org.robolectric.Shadows.shadowOf(vibrator).isVibrating());
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.meltara.zh.yst.common.network.ConnectionDiagnoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** IM screens: network diagnosis from the session list, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImNetworkDiagnosisTest extends AppDriver {

    /** Without a network the session list says so; its 网络设置 link opens the connection diagnosis. */
    @Test
    public void networkDiagnosis() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        AppDriver.onMain(() -> {
            shadowOf(cm).setActiveNetworkInfo(null);
            home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        });
        TextView hint = home.findViewById(R.id.layout_network_hint_state);
        // the list sets the words, then the words with their link
        ImDriver.waitFor("the network hint's link", () -> hint.isShown() && hint.getText() instanceof Spanned
                && ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class).length == 1);
        assertTrue(hint.isShown());
        assertEquals("当前网络不可用，请检查网络设置", hint.getText().toString());
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("网络设置", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        AppDriver.onMain(() -> links[0].onClick(hint));
        Activity diagnose = AppDriver.follow(home, 5000);
        assertTrue(diagnose instanceof ConnectionDiagnoseActivity);
    }
}

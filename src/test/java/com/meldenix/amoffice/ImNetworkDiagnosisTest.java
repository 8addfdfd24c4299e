package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.meltara.zh.yst.common.network.ConnectionDiagnoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** IM screens: network diagnosis from the session list, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImNetworkDiagnosisTest extends AppDriver {

    /**
     * Without a network the session list says so; its 网络设置 link opens the connection diagnosis. The network
     * back, the link (still shown) opens it again: 复制 and 发送 show only with a ping result, on the screen.
     */
    @Test
    public void networkDiagnosis() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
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

        AppDriver.onMain(diagnose::finish);
        // the network back, the server not reached: the check runs, and only its ping result brings 复制 and 发送
        AppDriver.onMain(() -> shadowOf(cm).setActiveNetworkInfo(network));
        stopServers();
        AppDriver.onMain(() -> links[0].onClick(hint));
        Intent opened = shadowOf(home).getNextStartedActivity();
        boolean[] shownAtOnce = new boolean[1];
        Activity check = AppDriver.onMain(() -> {
            // as the screen opens, its checks just started
            Activity opening = Robolectric.buildActivity(ConnectionDiagnoseActivity.class, opened).setup().get();
            shownAtOnce[0] = opening.findViewById(R.id.copy).isShown() || opening.findViewById(R.id.send).isShown();
            return opening;
        });
        assertFalse(shownAtOnce[0]);
        TextView results = check.findViewById(R.id.net_check);
        ImDriver.waitFor("the ping result", () -> AppDriver.onMain(() -> results.getText().toString().contains("ping结果")));
        ImDriver.layout(check);
        ImDriver.tap(check.findViewById(R.id.copy));
        AppDriver.idle(500);
        ClipboardManager clip = (ClipboardManager) check.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("ping结果"));
        ImDriver.tap(check.findViewById(R.id.send));
        // read on the main thread, which shows it (the session list's own toasts may follow it)
        ImDriver.waitFor("已发送诊断报告", () -> AppDriver.onMain(() -> ShadowToast.showedToast("已发送诊断报告")));
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chatdetail.single.SingleChatSettingActivity;
import com.meltara.zh.yst.session.cache.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The IM screens around the chats, each from the app's start with 张伟 (200001) logged in over the
 * replacement IM server, its service hosted as in ImChatTest.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImScreensTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";

    /** 李娜's chat → its settings: 置顶 pins the session, 清空聊天记录 → 确定 empties the chat. */
    @Test
    public void chatSettingsPinAndClear() throws Exception {
        Activity home = login();
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).setText("设置前的话"));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
        AppDriver.idle(1000);
        ListView messages = chat.findViewById(R.id.chat_msg_list);
        assertTrue(messages.getAdapter().getCount() > 0);
        AppDriver.click(chat.findViewById(R.id.nav_bar_action_visiable_item_text));
        Activity settings = AppDriver.follow(chat, 10000);
        assertTrue(settings instanceof SingleChatSettingActivity);
        ToggleButton top = settings.findViewById(R.id.single_chat_top_togglebtn);
        assertFalse(top.isChecked());
        AppDriver.click(top);
        AppDriver.idle(1000);
        assertTrue(top.isChecked());
        assertTrue(SessionCache.inst().findSession(100000002L).isTop());

        AppDriver.click(settings.findViewById(R.id.singlechat_clear_msg_panel));
        AppDriver.click(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppDriver.idle(1000);
        AppDriver.onMain(settings::finish);
        AppDriver.idle(1000);
        assertEquals(0, messages.getAdapter().getCount());
    }

    private static Activity login() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        waitFor("张伟 online", () -> state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        return home;
    }

    private static android.view.View view(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((android.widget.TextView) v).getText().toString()));
        return found.get(0);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.ok(); ) {
            assertTrue("no " + what + ": " + state(), System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
    }

    private static String state() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

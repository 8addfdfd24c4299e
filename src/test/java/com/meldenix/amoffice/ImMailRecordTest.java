package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.meltara.zh.yst.api.zhnative.SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** IM screens: a chat record mailed (更多 → 发送至邮件), from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImMailRecordTest extends AppDriver {

    /**
     * 李娜 holds a message of 张伟's, picks it (long press → 更多) and sends it to her mail (转发 →
     * 发送至邮件): the mail service holds the record under her subject and the app opens its mail page.
     */
    @Test
    public void mailAChatRecord() throws Exception {
        Activity home = ImDriver.textFromZhangToLina("季度报表请查收");
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, ImDriver.ZHANG));
        Activity chat = AppDriver.follow(home, 10000);
        ListView messages = chat.findViewById(R.id.chat_msg_list);
        AppDriver.idle(1000);
        ImDriver.layout(chat);
        View row = messages.getChildAt(messages.getChildCount() - 1);
        View bubble = row.findViewById(R.id.child_msg_item);
        long down = SystemClock.uptimeMillis();
        AppDriver.onMain(() -> bubble.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        AppDriver.idle(1500);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> items = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(menu.getContentView(), items));
        assertTrue(items.toString(), AppDriver.onMain(() -> AppDriver.clickText(menu.getContentView(), "更多")));
        AppDriver.idle(1000);
        AppDriver.click(chat.findViewById(R.id.item_favorite_msg_forward_btn));
        PopupWindow forward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(forward.getContentView(), "发送至邮件")));
        ImDriver.waitFor("the mail on the mail service", () -> AppDriver.backendState().getAsJsonArray("mails").size() == 1);
        JsonObject mail = AppDriver.backendState().getAsJsonArray("mails").get(0).getAsJsonObject();
        assertEquals("张伟与李娜的招乎聊天记录", mail.get("subject").getAsString());
        assertTrue(mail.get("body").getAsString(), mail.get("body").getAsString().contains("季度报表请查收"));
        Activity page = AppDriver.follow(chat, 10000);
        assertTrue(page.getIntent().toString(), page.getIntent().toUri(0).contains(mail.get("emailToken").getAsString()));
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A message's menu (a long press on its bubble) in 张伟's chat with 李娜: 转发 to 李娜 sends her a
 * copy, 更多's 取消 leaves the multiple choice, 更多 with a second message picked by a finger forwards both
 * (逐条转发), 提醒 has the IM server keep a reminder, 删除 takes the row out of
 * the chat, 撤回 recalls a message from her and the chat says so; she
 * logs in and sees 张伟撤回了一条消息 in its place, and back on his account only that one reads as recalled.
 * 张伟 forwards her a rich text of the assistant: his chat shows its link; a tap opens the half-screen page
 * (PopupWindowForWebView) over the chat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImForwardTest extends AppDriver {

    @Test
    public void forwardDeleteAndRevoke() throws Exception {
        Activity home = ImDriver.login();
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        ListView rows = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.send(chat, "转发这一条");
        ImDriver.waitFor("the text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 1);

        // 转发 → 李娜 → 发送: the server keeps the copy for her, the chat lists it
        menu(chat, rows, "转发");
        ImDriver.pickSession(AppDriver.follow(chat, 5000), 100000002L);
        ImDriver.waitFor("the copy kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 2);
        ImDriver.waitFor("the copy listed", () -> rows.getAdapter().getCount() == 2);
        List<List<String>> shown = ImDriver.rowTexts(rows);
        assertTrue(shown.toString(), shown.get(0).contains("转发这一条") && shown.get(1).contains("转发这一条"));

        // 更多 on the copy (long press): the title bar 48 dp high, 取消 in it leaves the multiple choice, the input back
        menu(chat, rows, "更多");
        ImDriver.waitShown(chat, "取消");
        assertEquals(48 * chat.getResources().getDisplayMetrics().density,
                AppDriver.onMain(() -> chat.findViewById(R.id.layout_nav_bar).getHeight()), 0.5f);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(chat.getWindow().getDecorView(), "取消")));
        ImDriver.waitFor("the input back", () -> AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_input_edittext).isShown()
                && !chat.findViewById(R.id.item_favorite_msg_forward_btn).isShown()));

        // 更多 again, a finger on the first text picks it too; 转发 → 逐条转发 → 李娜: both kept for
        // her, the chat lists both and leaves its multiple choice once the picker answers
        menu(chat, rows, "更多");
        ImDriver.tap(AppDriver.onMain(() -> rows.getChildAt(0).findViewById(R.id.child_msg_item)));
        ImDriver.waitFor("the first text ticked", () -> AppDriver.onMain(() -> shadowOf(((ImageView) rows.getChildAt(0)
                .findViewById(R.id.checkbox_at)).getDrawable()).getCreatedFromResId() == R.drawable.remind_selected));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn)));
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "逐条转发")));
        Activity select = AppDriver.follow(chat, 5000);
        ImDriver.openSession(select.findViewById(R.id.lv_users), 100000002L);
        AppDriver.idle(400); // openSession's performItemClick records no touch: the user's pause
        ImDriver.dialogTap("发送(1)");
        ImDriver.waitFor("both kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 4);
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent()));
        ImDriver.waitFor("both listed", () -> rows.getAdapter().getCount() == 4);

        // 提醒 on the last text, the wheel's 确定 (today, the next hour): the IM server keeps the reminder for 张伟
        menu(chat, rows, "提醒");
        AppDriver.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remind_btn));
        ImDriver.waitFor("设置成功", () -> "设置成功".equals(AppDriver.onMain(ShadowToast::getTextOfLatestToast)));
        assertTrue(ImDriver.state(), ImDriver.state().matches("(?s).*\"to\":100000001,\"summary\":\"李娜\",\"time\":\\d+,.*消息内容：转发这一条.*"));

        // 删除 → 确定: the row leaves the chat
        menu(chat, rows, "删除");
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("the row deleted", () -> rows.getAdapter().getCount() == 3);

        // 引用 on the last text: the input holds the quote, and the screen is not kept on
        menu(chat, rows, "引用");
        EditText input = AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_input_edittext));
        ImDriver.waitFor("the quote in the input", () -> AppDriver.onMain(() -> input.getText().toString().startsWith("「")));
        assertEquals(0, chat.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppDriver.onMain(() -> input.setText(""));

        // 撤回: the server holds a recall for her, the chat says so
        ImDriver.send(chat, "撤回这一条");
        ImDriver.waitFor("the second text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 5);
        menu(chat, rows, "撤回");
        ImDriver.waitFor("the recall kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 6);
        ImDriver.waitFor("the recall shown", () -> ImDriver.rowTexts(rows).get(3).contains("你撤回了一条消息"));

        // the assistant's rich text (custom 272, subtype 12; no screen of the app writes one), forwarded to
        // her: its link opens the half-screen page, which shows why the page failed; 关闭 closes it
        String url = "http://127.0.0.1:8090/web/notice";
        CustomPayload rich = new CustomPayload();
        rich.setSubType(12);
        rich.setContent("{\"message\":[{\"type\":\"link\",\"value\":[{\"text\":\"员工手册\",\"subtype\":\"3\",\"subvalue\":\"" + url + "\"}]}]}");
        AppDriver.onMain(() -> MsgCache.inst().sendCustomFileForward(SessionCache.inst().getCurrentSession(), rich, null));
        ImDriver.waitFor("the rich text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 7);
        ImDriver.waitFor("its link listed", () -> AppDriver.onMain(() -> ImDriver.shown(rows, "· 员工手册")) != null);
        AppDriver.click(AppDriver.onMain(() -> ImDriver.shown(rows, "· 员工手册")));
        PopupWindow half = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView page = half.getContentView().findViewById(R.id.halfWeb);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        AppDriver.onMain(() -> shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", url));
        List<String> why = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(half.getContentView(), why));
        assertEquals("[当前网络不可用，请检查网络设置]", why.toString());
        AppDriver.click(half.getContentView().findViewById(R.id.pop_close_button));
        assertFalse(half.isShowing());
        AppDriver.onMain(chat::finish);

        // 李娜 logs in: the recalled text is gone from her chat, the notice in its place
        Activity home2 = ImDriver.switchTo(home, "200002", false);
        ImDriver.waitFor("her messages fetched", () -> ImDriver.offline(ImDriver.LINA) == 0);
        AppDriver.click(home2.findViewById(R.id.rv_hail));
        ImDriver.openSession(home2.findViewById(R.id.session_list), 100000001L);
        Activity chat2 = AppDriver.follow(home2, 10000);
        ListView rows2 = AppDriver.onMain(() -> chat2.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("her six rows", () -> rows2.getAdapter().getCount() == 6);
        List<View> shown2 = AppDriver.onMain(() -> {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                views.add(rows2.getAdapter().getView(i, null, rows2));
            }
            return views;
        });
        List<String> hers = new ArrayList<>();
        ImDriver.waitFor("the recall in her chat", () -> {
            hers.clear();
            AppDriver.onMain(() -> shown2.forEach(v -> AppDriver.collect(v, hers)));
            return hers.contains("张伟撤回了一条消息");
        });
        assertTrue(hers.toString(), !hers.contains("撤回这一条") && hers.stream().filter("转发这一条"::equals).count() == 4);
        AppDriver.onMain(chat2::finish);

        // 张伟 again: his other text stays, only the one recalled
        Activity home3 = ImDriver.switchTo(home2, "200001", true);
        Activity chat3 = ImDriver.openChat(home3, ImDriver.LINA);
        ListView rows3 = AppDriver.onMain(() -> chat3.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("his five rows", () -> rows3.getAdapter().getCount() == 5);
        List<String> his = ImDriver.rows(rows3);
        assertTrue(his.toString(), his.contains("转发这一条") && his.stream().filter("你撤回了一条消息"::equals).count() == 1);
    }

    /** Presses the chat's last bubble for a second and taps the menu's item where the popup draws it. */
    static void menu(Activity chat, ListView rows, String item) throws Exception {
        AppDriver.idle(500);
        ImDriver.press(AppDriver.onMain(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.child_msg_item)));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ImDriver.waitFor(item + " drawn in the menu", () -> AppDriver.onMain(() -> ImDriver.shown(popup, item)) != null);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(popup, item)));
        AppDriver.idle(500);
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.UISession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message's menu (a long press on its bubble) in 张伟's chat with 李娜: 转发 to 李娜 sends her a
 * copy, 删除 takes the row out of the chat, 撤回 recalls a message from her and the chat says so.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImForwardTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";

    @Test
    public void forwardDeleteAndRevoke() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        waitFor("张伟 online", () -> state().contains("h2000010000000000000000000000000\",\"online\":true"));
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        ListView rows = chat.findViewById(R.id.chat_msg_list);
        send(chat, "转发这一条");
        waitFor("the text kept for 李娜", () -> offline() == 1);

        // 转发 → 李娜 → 发送: the server keeps the copy for her, the chat lists it
        menu(chat, rows, "转发");
        Activity select = AppDriver.follow(chat, 5000);
        pickLina(select);
        waitFor("the copy kept for 李娜", () -> offline() == 2);
        waitFor("the copy listed", () -> rows.getAdapter().getCount() == 2);
        assertEquals("[转发这一条, 转发这一条]", texts(rows).toString());

        // 删除 → 确定: the row leaves the chat
        menu(chat, rows, "删除");
        dialogTap("确定");
        waitFor("the row deleted", () -> rows.getAdapter().getCount() == 1);

        // 撤回: the server holds a recall for her, the chat says so
        send(chat, "撤回这一条");
        waitFor("the second text kept for 李娜", () -> offline() == 3);
        menu(chat, rows, "撤回");
        waitFor("the recall kept for 李娜", () -> offline() == 4);
        waitFor("the recall shown", () -> texts(rows).contains("你撤回了一条消息"));
    }

    private static void send(Activity chat, String text) throws Exception {
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).setText(text));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
    }

    /** Presses the chat's last bubble for a second and taps the menu's item. */
    private static void menu(Activity chat, ListView rows, String item) throws Exception {
        AppDriver.idle(500);
        View root = chat.getWindow().getDecorView();
        float[] at = AppDriver.onMain(() -> {
            View bubble = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.child_msg_item);
            int[] xy = new int[2];
            bubble.getLocationInWindow(xy);
            return new float[]{xy[0] + bubble.getWidth() / 2f, xy[1] + bubble.getHeight() / 2f};
        });
        long down = SystemClock.uptimeMillis();
        AppDriver.onMain(() -> root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0)));
        AppDriver.idle(1000);
        AppDriver.onMain(() -> root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0)));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = popup.findViewById(R.id.listview);
        AppDriver.onMain(() -> {
            List<String> seen = new ArrayList<>();
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                List<String> label = new ArrayList<>();
                AppDriver.collect(items.getAdapter().getView(i, null, items), label);
                seen.addAll(label);
                if (label.contains(item)) {
                    return items.performItemClick(null, i, i);
                }
            }
            throw new AssertionError(item + " not in " + seen);
        });
        AppDriver.idle(500);
    }

    /** On the session picker: taps 李娜 and 发送 in the dialog. */
    private static void pickLina(Activity select) throws Exception {
        ListView users = select.findViewById(R.id.lv_users);
        waitFor("sessions to pick", () -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        AppDriver.onMain(() -> {
            for (int i = 0; i < users.getAdapter().getCount(); i++) {
                Object item = users.getAdapter().getItem(i);
                if (item instanceof UISession && ((UISession) item).getTargetId() == 100000002L) {
                    return users.performItemClick(users.getAdapter().getView(i, null, users), i, i);
                }
            }
            throw new AssertionError("no session with 李娜");
        });
        dialogTap("发送");
    }

    private static void dialogTap(String text) throws Exception {
        AppDriver.idle(1000);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.onMain(() -> assertTrue(text, AppDriver.clickText(root, text)));
        AppDriver.idle(500);
    }

    /** The texts the chat's rows show. */
    private static List<String> texts(ListView rows) throws Exception {
        List<String> shown = new ArrayList<>();
        AppDriver.onMain(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                List<String> t = new ArrayList<>();
                AppDriver.collect(row, t);
                t.removeIf(s -> !s.contains("条"));
                shown.addAll(t);
            }
        });
        return shown;
    }

    /** How many notifies the IM server keeps for 李娜, who is offline. */
    private static int offline() throws Exception {
        Matcher m = Pattern.compile(LINA + "\",\"online\":false,\"offline\":(\\d+)").matcher(state());
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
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

package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.UISession;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Steps the IM chat tests share: the accounts log in through the app's start (the SDK's IM service
 * hosted as in ImChatTest) and meet on the replacement IM server, whose state tells who is online
 * and how many notifies it keeps for whom.
 */
class ChatDriver extends AppDriver {

    static final String LINA = openId("200002");

    /** The IM open id of a seed account. */
    static String openId(String ystId) {
        return "h" + ystId + "0000000000000000000000000";
    }

    /** The app's start for this account, up to the home, once it is online on the IM server. */
    static Activity login(String ystId) throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home(ystId);
        waitFor(ystId + " online", () -> state().contains(openId(ystId) + "\",\"online\":true"));
        return home;
    }

    /**
     * 我 → 退出 → 确定; the next account binds on the login screen (an account the phone knows
     * unlocks with its pattern) and comes online.
     */
    static Activity switchTo(Activity home, String ystId, boolean known) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.exit));
        dialogTap("确定");
        Activity login = AppDriver.follow(home, 5000);
        Activity next;
        if (known) {
            AppDriver.onMain(() -> ((EditText) login.findViewById(R.id.bind_ystId)).setText(ystId));
            AppDriver.click(login.findViewById(R.id.auto_bind));
            Activity lock = AppDriver.follow(login, 20000);
            assertTrue(lock instanceof LockActivity);
            AppDriver.onMain(() -> ((LockActivity) lock).onPatternDetected(Arrays.asList(LockPatternView.Cell.of(0, 0),
                    LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2))));
            next = AppDriver.follow(lock, 20000);
        } else {
            next = AppDriver.bind(login, ystId);
        }
        waitFor(ystId + " online", () -> state().contains(openId(ystId) + "\",\"online\":true"));
        return next;
    }

    /** A colleague's card → 发消息: the chat with this open id. */
    static Activity openChat(Activity home, String openId) throws Exception {
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, openId));
        return AppDriver.follow(home, 10000);
    }

    /** Types the text into the chat's input and taps 发送. */
    static void send(Activity chat, String text) throws Exception {
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).append(text));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
    }

    /** Taps the session with this target in the list (the session list or a picker's). */
    static void tapSession(ListView sessions, long targetId) throws Exception {
        waitFor("the session " + targetId, () -> AppDriver.onMain(() -> position(sessions, targetId)) >= 0);
        AppDriver.onMain(() -> {
            int at = position(sessions, targetId);
            return sessions.performItemClick(sessions.getAdapter().getView(at, null, sessions), at, at);
        });
    }

    private static int position(ListView sessions, long targetId) {
        for (int i = 0; sessions.getAdapter() != null && i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof UISession && ((UISession) item).getTargetId() == targetId) {
                return i;
            }
        }
        return -1;
    }

    /** On the session picker (SelectForShareActivity): taps the target and 发送 in the dialog. */
    static void pickSession(Activity select, long targetId) throws Exception {
        tapSession(select.findViewById(R.id.lv_users), targetId);
        dialogTap("发送");
    }

    /** Taps the text in the latest dialog. */
    static void dialogTap(String text) throws Exception {
        AppDriver.idle(1000);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.onMain(() -> assertTrue(text, AppDriver.clickText(root, text)));
        AppDriver.idle(500);
    }

    /** What the chat's rows show, row by row. */
    static List<List<String>> rows(ListView rows) throws Exception {
        return AppDriver.onMain(() -> {
            List<List<String>> shown = new ArrayList<>();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppDriver.collect(rows.getAdapter().getView(i, null, rows), texts);
                shown.add(texts);
            }
            return shown;
        });
    }

    /** How many notifies the IM server keeps for this user. */
    static int offline(String openId) throws Exception {
        Matcher m = Pattern.compile(openId + "\",\"online\":\\w+,\"offline\":(\\d+)").matcher(state());
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.ok(); ) {
            assertTrue("no " + what + ": " + state(), System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
    }

    /** The IM server's state (/_imserver/state). */
    static String state() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

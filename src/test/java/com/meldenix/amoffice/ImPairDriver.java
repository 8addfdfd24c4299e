package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltara.zh.yst.session.cache.UISession;

import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two accounts on one phone, as ImChatTest: 张伟 (200001) logs in and sends, then 李娜 (200002)
 * logs in on the same phone and opens her chat with him. Waits on the IM server's state.
 */
class ImPairDriver extends AppDriver {

    static final String LINA = "h2000020000000000000000000000000";

    /** 张伟 logs in through the app's start and is online on the IM server. */
    static Activity zhangWei() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        waitFor("张伟 online", () -> imState().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        return home;
    }

    /** 我 → 退出 → 确定; 李娜 binds and logs in, and opens her chat with 张伟 from 招呼. */
    static Activity linaChat(Activity home) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.exit));
        AppDriver.idle(500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(dialog, "确定")));
        Activity home2 = AppDriver.bind(AppDriver.follow(home, 5000), "200002");
        waitFor("李娜 online, her messages fetched", () -> imState().contains(LINA + "\",\"online\":true,\"offline\":0"));
        AppDriver.click(home2.findViewById(R.id.rv_hail));
        AppDriver.idle(2000);
        ListView sessions = home2.findViewById(R.id.session_list);
        int at = -1;
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof UISession && ((UISession) item).getTargetId() == 100000001L) {
                at = i;
            }
        }
        assertTrue("no session with 张伟", at >= 0);
        int position = at;
        AppDriver.onMain(() -> sessions.performItemClick(sessions.getAdapter().getView(position, null, sessions), position, position));
        return AppDriver.follow(home2, 10000);
    }

    /** The last n rows of the chat's message list, each as the list draws it. */
    static List<View> lastRows(Activity chat, int n) throws Exception {
        ListView list = chat.findViewById(R.id.chat_msg_list);
        waitFor(n + " messages listed", () -> list.getAdapter().getCount() >= n);
        return AppDriver.onMain(() -> {
            List<View> rows = new ArrayList<>();
            int count = list.getAdapter().getCount();
            for (int i = count - n; i < count; i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
            return rows;
        });
    }

    /** How many messages the IM server keeps for the user (its state's offline count). */
    static int offline(String openId) throws Exception {
        Matcher m = Pattern.compile(openId + "\",\"online\":\\w+,\"offline\":(\\d+)").matcher(imState());
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.ok(); ) {
            assertTrue("no " + what + ": " + imState(), System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
    }

    static String imState() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

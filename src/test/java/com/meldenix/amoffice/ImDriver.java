package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.session.SessionListFragment;
import com.meltara.zh.yst.session.cache.UISession;

import org.robolectric.shadows.ShadowDialog;

import app.account.SystemInterface;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM screens' tests share this: 张伟 (200001) logs in through the app's start with the IM
 * service hosted as in ImChatTest (one test a class: the SDK starts its service once a process).
 */
final class ImDriver {

    static final String LINA = "h2000020000000000000000000000000";
    static final String ZHANG = "h2000010000000000000000000000000";

    private ImDriver() {
    }

    /** 招呼 → 发起群聊: the address book's picker hands back 李娜 and 王强; the new group's chat. */
    static Activity createGroup(Activity home) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        Intent picked = new Intent().putExtra("resultOfAddress",
                "{\"data\":[{\"OpenNo\":\"" + LINA + "\"},{\"OpenNo\":\"h2000030000000000000000000000000\"}]}");
        AppDriver.onMain(() -> ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SessionListFragment).findFirst().get().onActivityResult(1, Activity.RESULT_OK, picked));
        return AppDriver.follow(home, 10000);
    }

    static Activity login() throws Exception {
        return login("200001", "张伟");
    }

    /** The account binds and logs in; back once the IM server has it online with nothing left offline. */
    static Activity login(String ystId, String name) throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home(ystId);
        waitFor(name + " online", () -> state().matches("(?s).*\"name\":\"" + name + "\",\"openId\":\"\\w+\",\"online\":true,\"offline\":0.*"));
        return home;
    }

    /** Waits until the app's login user has its card (its open id), as the JS APIs check. */
    static void loginUserCard() throws Exception {
        waitFor("the app's login user", () -> !ZhServiceLocator.getService(SystemInterface.class).getOpenId2().isEmpty());
    }

    /** Taps the row of the session list that shows this session (its target id). */
    static void openSession(ListView sessions, long targetId) throws Exception {
        int position = -1;
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof UISession) {
                shown.add(((UISession) item).getTargetId());
                position = ((UISession) item).getTargetId() == targetId ? i : position;
            }
        }
        assertTrue("no session " + targetId + " in " + shown, position >= 0);
        int at = position;
        AppDriver.onMain(() -> sessions.performItemClick(sessions.getAdapter().getView(at, null, sessions), at, at));
    }

    /** Taps the session list's folder of the special groups of this type: the folder's screen. */
    static Activity openSpecialFolder(Activity home, int type) throws Exception {
        ListView sessions = home.findViewById(R.id.session_list);
        AppDriver.onMain(() -> {
            for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
                Object item = sessions.getAdapter().getItem(i);
                if (item instanceof SpecialGroupExtBean && ((SpecialGroupExtBean) item).getType() == type) {
                    return sessions.performItemClick(sessions.getAdapter().getView(i, null, sessions), i, i);
                }
            }
            throw new AssertionError("no folder of type " + type);
        });
        return AppDriver.follow(home, 10000);
    }

    /**
     * One account sends another the text from the other's card's chat (kept offline for them) and
     * logs out (我 → 退出); the other binds and logs in on the same phone, which fetches it: their home.
     */
    static Activity textBetween(String fromYst, String fromName, String toOpenId, String toYst, String toName, String text) throws Exception {
        Activity home = login(fromYst, fromName);
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, toOpenId));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).setText(text));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
        waitFor("a message kept for " + toName, () -> state().matches("(?s).*" + toOpenId + "\",\"online\":false,\"offline\":[1-9].*"));
        AppDriver.onMain(chat::finish);
        Activity home2 = logoutAndBind(home, toYst);
        waitFor(toName + " online, the message fetched", () -> state().contains(toOpenId + "\",\"online\":true,\"offline\":0"));
        return home2;
    }

    /** 我 → 退出 → 确定: back on the login screen, the account binds and sets its lock: its home. */
    static Activity logoutAndBind(Activity home, String ystId) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.exit));
        AppDriver.idle(500);
        AppDriver.click(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        return AppDriver.bind(AppDriver.follow(home, 5000), ystId);
    }

    /** Lays the screen out at its display's size, as the system's first frame does. */
    static void layout(Activity activity) throws Exception {
        AppDriver.onMain(() -> {
            View root = activity.getWindow().getDecorView();
            android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, size.widthPixels, size.heightPixels);
        });
    }

    /** The user taps the view where the screen shows it (a touch down and up at its centre). */
    static void tap(View view) throws Exception {
        AppDriver.onMain(() -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            View root = view.getRootView();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        });
    }

    /** The shown view of this text on the screen, or null. */
    static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The texts of every row of the list's adapter, as the list would show them. */
    static List<String> rows(AbsListView list) throws Exception {
        List<String> texts = new ArrayList<>();
        AppDriver.onMain(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                AppDriver.collect(list.getAdapter().getView(i, null, list), texts);
            }
        });
        return texts;
    }

    static View view(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        return found.get(0);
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

    static String state() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

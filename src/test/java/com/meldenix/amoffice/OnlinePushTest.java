package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.NotificationActivity;
import com.meldenix.amoffice.ui.activity.WelcomeActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.logic.black.service.system.AppStateWatcher;
import com.meltara.zh.yst.chat.activity.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import imserver.PeerPhone;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A message pushed while the user is online: with 李娜 (200002) logged in, the 公文审批 system
 * pushes her a message through the back end (push/send); the IM server delivers it at once; in
 * front the home shows it as an alert and no notification, and 张伟's text shows in her session list and
 * posts none; after the home key the next one comes as a notification, whose tap (the app back in front,
 * the bar cleared) goes through the app's entrance and lock to the home, which opens the message; its
 * link opens 公文审批's page, and the bell's list shows the message read; behind again, 张伟's next text
 * is notified and its tap opens their chat.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OnlinePushTest extends AppDriver {

    @Test
    public void pushedWhileOnlineIsNotifiedAndOpened() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200002");
        // a normal permission of the manifest, which a phone grants at install
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        for (long end = System.currentTimeMillis() + 20000; !imState().contains("\"name\":\"李娜\",\"openId\":\"h2000020000000000000000000000000\",\"online\":true"); ) {
            assertTrue("李娜 not online", System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
        // the IM takes the app for in front (the system ranks its process in front)
        ImDriver.waitFor("the app in front", AppStateWatcher::isAppFront);
        NotificationManager nm = home.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // in front, the home shows the alert as it comes (no picture, no sharing) and no notification: its title and text inside
        // its frame, the title at the frame's top (no empty block over the words), the close under the frame; a finger on it
        // closes it
        String reply = push(2, "0102", "200002", "会议通知", "明天九点部门例会");
        assertTrue(reply, reply.contains("\"retCode\":\"0\""));
        Dialog arrived = alert(null);
        View frame = arrived.findViewById(R.id.rl_image);
        ImDriver.waitFor("the alert laid out", () -> AppDriver.onMain(() -> frame.getHeight() > 0));
        AppDriver.onMain(() -> {
            Rect in = new Rect(), title = new Rect(), message = new Rect(), close = new Rect();
            assertTrue(frame.getGlobalVisibleRect(in) && arrived.findViewById(R.id.title).getGlobalVisibleRect(title)
                    && arrived.findViewById(R.id.message).getGlobalVisibleRect(message) && arrived.findViewById(R.id.iv_close).getGlobalVisibleRect(close));
            assertTrue(in + " " + title + " " + message, in.contains(title) && in.contains(message) && title.top == in.top && title.bottom <= message.top);
            assertTrue(in + " " + close, close.top >= in.bottom);
        });
        ImDriver.tap(arrived.findViewById(R.id.iv_close));
        ImDriver.waitFor("the alert closed", () -> !arrived.isShowing());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // 张伟's phone writes to her while she is in the app: his text shows in her session list, and nothing is posted
        PeerPhone zhang = new PeerPhone(ImDriver.ZHANG, "hop200001", 100000001L);
        CinRequest like = new CinRequest((byte) 2);
        like.addHeader(new CinHeader((byte) 5, new byte[16]));
        zhang.sendLike(like, 100000002L, "方案我下午再改一版");
        ImDriver.waitFor("his text in her row for him", () -> ImDriver.sessionRow(home, "张伟").equals("方案我下午再改一版"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // the home key (the system stops the home and puts the app's process behind); the next message comes as a notification
        homeKey(home, home);
        reply = push(3, "0102", "200002", "会议通知", "下午三点改到二楼");
        assertTrue(reply, reply.contains("\"retCode\":\"0\""));
        ImDriver.waitFor("the push's notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertTrue(String.valueOf(shadowOf(n).getContentText()), String.valueOf(shadowOf(n).getContentText()).contains("下午三点改到二楼"));

        // its tap goes to the app's entrance with the message (its id, system and page)
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tapped.getComponent().getClassName());
        String content = tapped.getStringExtra("content");
        assertTrue(content, content.contains("M0003") && content.contains("/web/app/0102"));

        // the tap brings the app's process in front, and the IM clears the bar
        backInFront(home, nm);
        throughLock(tapped, home);
        // the message opens again; its link opens its system's page
        TextView text = alert(arrived).findViewById(R.id.message);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("下午三点改到二楼"));
        Spanned spanned = (Spanned) text.getText();
        AppDriver.onMain(() -> spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text));
        List<String> page = new ArrayList<>();
        Activity app = AppDriver.follow(home, 5000);
        AppDriver.collect(app.getWindow().getDecorView(), page);
        assertTrue(page.toString(), page.contains("公文审批"));

        // the bell's list shows it read
        AppDriver.click(home.findViewById(R.id.notification_rl));
        Activity list = AppDriver.follow(home, 5000);
        assertTrue(list instanceof NotificationActivity);
        View row = ((ListView) list.findViewById(R.id.lv)).getChildAt(0);
        assertTrue(row.findViewById(R.id.message_title_readed).isShown());
        assertEquals("会议通知", ((TextView) row.findViewById(R.id.message_title_readed)).getText().toString());

        // the home key again; 张伟's next text: the bar shows his name and text (in its own slot, the session's), and its tap
        // (the app back in front, the bar cleared) goes through the entrance and the lock to the home, which opens their chat
        homeKey(home, list, app, home);
        zhang.sendLike(like, 100000002L, "今晚的方案发你邮箱了");
        ImDriver.waitFor("the chat's notification", () -> shadowOf(nm).getNotification("100000001", 11255809) != null);
        zhang.close();
        Notification chat = shadowOf(nm).getNotification("100000001", 11255809);
        assertEquals("张伟", String.valueOf(shadowOf(chat).getContentTitle()));
        assertEquals("今晚的方案发你邮箱了", String.valueOf(shadowOf(chat).getContentText()));
        Intent tappedChat = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tappedChat.getComponent().getClassName());
        backInFront(home, nm);
        throughLock(tappedChat, home);
        Activity opened = AppDriver.follow(home, 5000);
        assertTrue(String.valueOf(opened), opened instanceof SingleChatActivity);
        assertEquals(100000001L, opened.getIntent().getLongExtra("user_id", 0));

        // a Huawei push's tap whose payload names no UserId reaches the home: nothing opens, the home stays
        Intent huawei = new Intent(home, ContainerActivity.class).putExtra("AppFunc", "zhaohu").putExtra("PushType", 2).putExtra("MsgId", "M0009");
        AppDriver.onMain(() -> InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, huawei));
        assertTrue(!home.isFinishing());
    }

    /** The home key: the system pauses and stops the screens and ranks the app's process behind, which the IM notices. */
    private static void homeKey(Activity home, Activity... screens) throws Exception {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        AppDriver.onMain(() -> {
            for (Activity a : screens) {
                system.callActivityOnPause(a);
                system.callActivityOnStop(a);
            }
        });
        process(home, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ImDriver.waitFor("the app behind", () -> !AppStateWatcher.isAppFront());
    }

    /** A notification's tap: the system ranks the app's process in front again, and the IM clears the bar. */
    private static void backInFront(Activity home, NotificationManager nm) throws Exception {
        process(home, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ImDriver.waitFor("the bar cleared", () -> shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** The system's part: the importance ActivityManager reports for the app's process. */
    private static void process(Activity home, int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(home.getPackageName(), Process.myPid(), new String[]{home.getPackageName()});
        p.importance = importance;
        shadowOf(home.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
    }

    /** The message's dialog (会议通知) shown after the one given. */
    private static Dialog alert(Dialog after) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; AppDriver.onMain(() -> ShadowDialog.getLatestDialog() == after
                || ShadowDialog.getLatestDialog().findViewById(R.id.title) == null); ) {
            assertTrue("no message shown", System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.onMain(shown::isShowing));
        assertEquals("会议通知", AppDriver.onMain(() -> ((TextView) shown.findViewById(R.id.title)).getText().toString()));
        return shown;
    }

    /** A notification's tap: the entrance, the lock (his pattern drawn), then the home, which (a single task) gets it as a new intent. */
    private static void throughLock(Intent tapped, Activity home) throws Exception {
        Activity lock = AppDriver.follow(AppDriver.show(tapped), 5000);
        assertTrue(lock instanceof LockActivity);
        drawPattern(lock, LockTest.PATTERN);
        Intent toHome = null;
        for (long end = System.currentTimeMillis() + 5000; toHome == null && System.currentTimeMillis() < end; AppDriver.idle(100)) {
            toHome = shadowOf(lock).getNextStartedActivity();
        }
        assertEquals(ContainerActivity.class.getName(), toHome.getComponent().getClassName());
        Intent newIntent = toHome;
        AppDriver.onMain(() -> InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, newIntent));
    }

    /** The system sysId pushes message M000id to the user ystId through the back end (push/send); its answer. */
    static String push(int id, String sysId, String ystId, String title, String content) throws Exception {
        return push(id, "0", sysId, ystId, title, content);
    }

    /** The push of this messageType (0 an alert, 1 a system message, 2 a 招乎 message). */
    static String push(int id, String type, String sysId, String ystId, String title, String content) throws Exception {
        return post("http://127.0.0.1:8090/push/send", "{\"msgId\":\"M000" + id + "\",\"id\":" + id + ",\"messageType\":\"" + type + "\",\"title\":\"" + title + "\","
                + "\"content\":\"" + content + "\",\"sysID\":\"" + sysId + "\",\"url\":\"{base}/web/app/" + sysId + "\",\"subType\":\"0\",\"priority\":1,"
                + "\"pushTime\":" + System.currentTimeMillis() + ",\"ystID\":\"" + ystId + "\",\"isShare\":\"N\",\"validStart\":0,"
                + "\"validEnd\":1897296000000,\"isLinked\":true,\"params\":\"\",\"pushAction\":\"open\"}");
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String imState() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

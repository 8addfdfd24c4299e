package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.MsgPushSettingActivity;
import com.meldenix.amoffice.ui.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Pushed messages: M0001, which the IM server hands the app as an external system's message when
 * 张伟 logs in (the SDK's IM service runs as in its own process), in the home's message list, its
 * picture loaded from the push host (push/img); the home shows it as it comes (a new alert);
 * the 我 tab's push settings: a switch turned off is kept by the back end and shown so when the page opens again,
 * and the back end delivers no message of that system any more (those of the others still come, notified); a system
 * message (messageType 1) has the app ask its app's unread count again and tell its pages, a 招乎 message (2) goes out as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMessagesTest extends AppDriver {

    @Test
    public void messageListAndSettings() throws Exception {
        // as on a phone, a file that is not there decodes to nothing (no cached picture yet)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        // M0001 waited on the IM server; the app's IM login fetches it and the home shows it, a new alert
        // read on the main thread, which shows the alert while the test waits
        ImDriver.waitFor("M0001's alert", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null && ShadowDialog.getLatestDialog().isShowing()));
        // its picture fills the frame sized by the picture's ratio; a finger on the close closes it
        Dialog alert = ShadowDialog.getLatestDialog();
        ImageView alertPicture = alert.findViewById(R.id.iv);
        ImDriver.waitFor("M0001's picture", () -> AppDriver.onMain(() -> alertPicture.getDrawable() instanceof BitmapDrawable));
        assertEquals(alert.findViewById(R.id.rl_image).getHeight(), alertPicture.getHeight());
        ImDriver.tap(alert.findViewById(R.id.iv_close));
        ImDriver.waitFor("M0001's alert closed", () -> !alert.isShowing());
        AppDriver.click(home.findViewById(R.id.notification_rl));
        Activity list = AppDriver.follow(home, 5000);
        assertTrue(list instanceof NotificationActivity);
        ListView lv = list.findViewById(R.id.lv);
        assertEquals("公文待办", ((TextView) lv.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
        AppDriver.onMain(() -> lv.performItemClick(lv.getChildAt(0), 0, 0));
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.iv);
        for (long end = System.currentTimeMillis() + 5000; !(picture.getDrawable() instanceof BitmapDrawable)
                && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        // the seed's IMG0001 (96 x 96), not the 48 x 48 image_failed
        Drawable shown = picture.getDrawable();
        assertEquals(96, ((BitmapDrawable) shown).getBitmap().getWidth());
        // the message links to its system's page
        AppDriver.click(picture);
        List<String> page = new ArrayList<>();
        AppDriver.collect(AppDriver.follow(list, 5000).getWindow().getDecorView(), page);
        assertTrue(page.toString(), page.contains("公文审批"));
        AppDriver.click(list.findViewById(R.id.iv_sub_nb_left));

        Activity settings = openSettings(home);
        // one row per app that allows push (邮件 0001, 考勤打卡 0101, 公文审批 0102), each switched on
        assertEquals(3, rows(settings).getCount());
        int row = row(settings, "公文审批");
        assertEquals(R.drawable.as_depo_on, switchOf(settings, row));
        AppDriver.onMain(() -> rows(settings).performItemClick(rows(settings).getChildAt(row), row, row));
        for (long end = System.currentTimeMillis() + 5000; switchOf(settings, row) != R.drawable.as_depo_off
                && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        assertEquals(R.drawable.as_depo_off, switchOf(settings, row));
        try (InputStream in = new URL("http://127.0.0.1:8090/_backend/state").openStream()) {
            String state = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(state, state.replace(" ", "").contains("\"0102\":\"N\""));
        }
        AppDriver.click(settings.findViewById(R.id.iv_sub_nb_left));
        Activity again = openSettings(home);
        assertEquals(R.drawable.as_depo_off, switchOf(again, row(again, "公文审批")));
        assertEquals(R.drawable.as_depo_on, switchOf(again, row(again, "邮件")));

        // 公文审批's messages are off: the back end delivers none; 考勤打卡's, pushed after it, is notified
        String off = OnlinePushTest.push(3, "0102", "200001", "公文退回", "请修改后重新提交");
        assertTrue(off, off.contains("\"retCode\":\"-3\""));
        assertTrue(OnlinePushTest.push(4, "0101", "200001", "打卡提醒", "今天还未签退").contains("\"retCode\":\"0\""));
        NotificationManager nm = home.getSystemService(NotificationManager.class);
        List<String> notified = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; !notified.toString().contains("今天还未签退"); AppDriver.idle(200)) {
            assertTrue("nothing notified: " + notified, System.currentTimeMillis() < end);
            notified.clear();
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                notified.add(String.valueOf(shadowOf(n).getContentText()));
            }
        }
        assertFalse(notified.toString(), notified.toString().contains("请修改后重新提交"));

        // a system message (messageType 1) of 邮件: the app asks that app's unread count again (MsgCntService with its
        // sysID) and tells its open pages (notify_sys_msg_action); a 招乎 message (messageType 2) goes out as
        // notify_ins_msg_action, each with the message it carries
        assertTrue(OnlinePushTest.push(5, "1", "0001", "200001", "新邮件", "您有一封新邮件").contains("\"retCode\":\"0\""));
        android.app.Application app = home.getApplication();
        android.content.Intent counted = null;
        for (long end = System.currentTimeMillis() + 10000; counted == null; AppDriver.idle(100)) {
            assertTrue("MsgCntService not started", System.currentTimeMillis() < end);
            android.content.Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent().getClassName().endsWith(".MsgCntService") && started.hasExtra("sysID")) {
                counted = started;
            }
        }
        assertEquals("0001", counted.getStringExtra("sysID"));
        assertEquals("0001", ((com.meldenix.amoffice.model.bean.PushMessageInfoBean) sent(app, "notify_sys_msg_action")
                .getSerializableExtra("sys_msg_data")).getSysID());
        assertTrue(OnlinePushTest.push(6, "2", "0101", "200001", "会议邀请", "下午三点开会").contains("\"retCode\":\"0\""));
        com.meldenix.amoffice.model.bean.PushMessageInfoBean instant = (com.meldenix.amoffice.model.bean.PushMessageInfoBean)
                sent(app, "notify_ins_msg_action").getSerializableExtra("sys_msg_data");
        assertEquals("下午三点开会", instant.getContent());
        assertEquals("0101", instant.getSysID());
    }

    /** The broadcast of this action the app has sent (waits for it). */
    private static android.content.Intent sent(android.app.Application app, String action) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; AppDriver.idle(100)) {
            for (android.content.Intent i : AppDriver.onMain(() -> shadowOf(app).getBroadcastIntents())) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            assertTrue("no " + action, System.currentTimeMillis() < end);
        }
    }

    /** 我 → 消息推送设置, which asks the server for the switches (getMsgPushSetting). */
    private static Activity openSettings(Activity home) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.click(home.findViewById(R.id.about_msg_push));
        Activity settings = AppDriver.follow(home, 10000);
        assertTrue(settings instanceof MsgPushSettingActivity);
        return settings;
    }

    private static ListView rows(Activity settings) {
        return settings.findViewById(R.id.lv_msg_push_setting);
    }

    private static int row(Activity settings, String name) {
        ListView list = rows(settings);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static int switchOf(Activity settings, int row) {
        ImageView view = rows(settings).getChildAt(row).findViewById(R.id.iv_switch);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.ui.activity.MsgPushSettingActivity;
import com.meldenix.amoffice.ui.activity.NotificationActivity;
import com.meldenix.amoffice.ui.service.MsgCntService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Pushed messages: M0001, which the IM server hands the app as an external system's message when
 * 张伟 logs in (the SDK's IM service runs as in its own process), in the home's message list (kept in the store that the
 * app's first version left, at version 1, and this one updates), its
 * picture loaded from the push host (push/img); the home shows it as it comes (a new alert);
 * the 我 tab's push settings: a switch turned off is kept by the back end and shown so when the page opens again,
 * and the back end delivers no message of that system any more (those of the others still come, in front as an alert and
 * not notified); a system
 * message (messageType 1) has the app ask its app's unread count again, which its badge on the home shows, and tell its
 * pages, a 招乎 message (2) goes out as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMessagesTest extends AppDriver {

    @Test
    public void messageListAndSettings() throws Exception {
        // as on a phone, a file that is not there decodes to nothing (no cached picture yet)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // the phone had the app's first version, whose message store (db_message) is at version 1: this one updates it
        File store = RuntimeEnvironment.getApplication().getDatabasePath("db_message");
        store.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(store, null);
        old.execSQL("create table table_message(msg_id BIGINT)");
        old.setVersion(1);
        old.close();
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
        ImDriver.layout(list);
        ImDriver.tap(lv.getChildAt(0));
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
        ImDriver.tap(list.findViewById(R.id.iv_sub_nb_left));
        ImDriver.waitFor("the list closed", list::isFinishing);

        Activity settings = openSettings(home);
        // one row per app that allows push (邮件 0001, 考勤打卡 0101, 公文审批 0102), each switched on
        assertEquals(3, rows(settings).getCount());
        int row = row(settings, "公文审批");
        assertEquals(R.drawable.as_depo_on, switchOf(settings, row));
        ImDriver.layout(settings);
        ImDriver.tap(rows(settings).getChildAt(row));
        ImDriver.waitFor("公文审批 switched off", () -> {
            ImDriver.layout(settings);
            return AppDriver.onMain(() -> rows(settings).getChildAt(row) != null && switchOf(settings, row) == R.drawable.as_depo_off);
        });
        try (InputStream in = new URL("http://127.0.0.1:8090/_backend/state").openStream()) {
            String state = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(state, state.replace(" ", "").contains("\"0102\":\"N\""));
        }
        ImDriver.tap(settings.findViewById(R.id.iv_sub_nb_left));
        ImDriver.waitFor("the settings closed", settings::isFinishing);
        Activity again = openSettings(home);
        assertEquals(R.drawable.as_depo_off, switchOf(again, row(again, "公文审批")));
        assertEquals(R.drawable.as_depo_on, switchOf(again, row(again, "邮件")));

        // 公文审批's messages are off: the back end delivers none; 考勤打卡's, pushed after it, comes: the app is in front, so the
        // home shows it as an alert (and no notification, read at the end); a finger on its close closes it
        String off = OnlinePushTest.push(3, "0102", "200001", "公文退回", "请修改后重新提交");
        assertTrue(off, off.contains("\"retCode\":\"-3\""));
        assertTrue(OnlinePushTest.push(4, "0101", "200001", "打卡提醒", "今天还未签退").contains("\"retCode\":\"0\""));
        ImDriver.waitFor("打卡提醒's alert", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "打卡提醒".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText())));
        Dialog alerted = ShadowDialog.getLatestDialog();
        String words = ((TextView) alerted.findViewById(R.id.message)).getText().toString();
        assertTrue(words, words.startsWith("今天还未签退"));
        ImDriver.waitFor("the alert laid out", () -> AppDriver.onMain(() -> alerted.findViewById(R.id.iv_close).getHeight() > 0));
        ImDriver.tap(alerted.findViewById(R.id.iv_close));
        ImDriver.waitFor("打卡提醒's alert closed", () -> !alerted.isShowing());

        // a system message (messageType 1) of 邮件, a new mail (its unread count at the back end one more than the 3 the home
        // showed since its start asked every app's count): the app asks that app's count again (MsgCntService with its sysID,
        // run as the system runs a started service; only that one: the home's own refresh of every count, started again when
        // it came back to the front, would show 4 too), and the home's 邮件 shows 4; it tells its open pages
        // (notify_sys_msg_action); a 招乎 message (messageType 2) goes out as notify_ins_msg_action, each with the message it carries
        ImDriver.layoutHome(home);
        ImDriver.tap(home.findViewById(R.id.rv_home));
        PageDriver.runStartedServices(home, MsgCntService.class);
        ImDriver.waitFor("邮件's count on the home", () -> "3".equals(badge(home, "邮件")));
        assertTrue(OnlinePushTest.push(5, "1", "0001", "200001", "新邮件", "您有一封新邮件").contains("\"retCode\":\"0\""));
        Application app = home.getApplication();
        assertEquals("0001", ((PushMessageInfoBean) sent(app, "notify_sys_msg_action").getSerializableExtra("sys_msg_data")).getSysID());
        PageDriver.runStartedServices(home, MsgCntService.class, started -> "0001".equals(started.getStringExtra("sysID")));
        ImDriver.waitFor("邮件's new count on the home", () -> "4".equals(badge(home, "邮件")));
        assertTrue(OnlinePushTest.push(6, "2", "0101", "200001", "会议邀请", "下午三点开会").contains("\"retCode\":\"0\""));
        PushMessageInfoBean instant = (PushMessageInfoBean) sent(app, "notify_ins_msg_action").getSerializableExtra("sys_msg_data");
        assertEquals("下午三点开会", instant.getContent());
        assertEquals("0101", instant.getSysID());
        // in front, none of these pushes posted a notification
        assertEquals(0, shadowOf(home.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** The broadcast of this action the app has sent (waits for it). */
    private static Intent sent(Application app, String action) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; AppDriver.idle(100)) {
            for (Intent i : AppDriver.onMain(() -> shadowOf(app).getBroadcastIntents())) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            assertTrue("no " + action, System.currentTimeMillis() < end);
        }
    }

    /** What the badge on the home's app of this name shows ("" when none is shown). */
    private static String badge(Activity home, String name) throws Exception {
        return AppDriver.onMain(() -> {
            View tile = ImDriver.shown(home.getWindow().getDecorView(), name);
            while (tile != null && tile.findViewById(R.id.unread_msg_number_itemofGV) == null) {
                tile = (View) tile.getParent();
            }
            TextView badge = tile == null ? null : tile.findViewById(R.id.unread_msg_number_itemofGV);
            return badge != null && badge.isShown() ? badge.getText().toString() : "";
        });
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

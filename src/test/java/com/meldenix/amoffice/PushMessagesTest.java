package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.MsgPushSettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The 我 tab's push settings: a switch turned off is kept by the push back end and shown so when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
    }

    @Test
    public void switchOffOneSystem() throws Exception {
        Activity home = AppDriver.home("200001");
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

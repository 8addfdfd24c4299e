package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.service.MigrateService;
import com.meldenix.amofficebase.ui.service.RestoreUserDataService;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.ApplicationData;
import userdata.UserDataDatabase;

/**
 * The app's start as a phone runs it, in Robolectric: MainApplication, the manifest's launcher
 * activity, and each screen it leads to (AppDriver.home), printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void welcomeBindLockAndHome() throws Exception {
        // an earlier version's cache: a folder of a day's files and one of another name
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File day = new File(cache, "20240105");
        File other = new File(cache, "fonts");
        assertTrue(day.mkdirs() && new File(day, "a.jpg").createNewFile() && other.mkdirs());
        String ystId = System.getProperty("amoffice.ystid", "200001");
        Activity home = AppDriver.home(ystId);
        // the start's cache migration (MigrateService, which the system runs as the welcome starts it) drops the day's folder
        Intent migrate = null;
        Intent restore = null;
        while (migrate == null || !migrate.getComponent().getClassName().endsWith(".MigrateService")) {
            migrate = shadowOf(home.getApplication()).getNextStartedService();
            assertNotNull("MigrateService not started", migrate);
            if (migrate.getComponent().getClassName().endsWith(".RestoreUserDataService")) {
                restore = migrate;
            }
        }
        Intent started = migrate;
        AppDriver.onMain(() -> Robolectric.buildService(MigrateService.class, started)
                .create().startCommand(0, 1));
        ImDriver.waitFor("the day's folder gone", () -> !day.exists());
        assertTrue(other.isDirectory());
        // the user data database, new at this first start, had the app start RestoreUserDataService; its rows
        // lost (wiped as a cleaner wipes them), the service the system runs writes back what the app holds:
        // the phone's id, the logged-in cache and the user's hot apps, and the logout flag cleared
        assertNotNull("RestoreUserDataService not started", restore);
        Application phone = home.getApplication();
        String deviceId = ApplicationData.getInstance().getDeviceId(phone);
        assertTrue(deviceId, !deviceId.isEmpty());
        SharedPrefUtils.putSharedPreference(phone, "hasLogout", true);
        UserDataDatabase.getInstance(phone).getWritableDatabase().delete("tb_users_data", null, null);
        Intent lost = restore;
        AppDriver.onMain(() -> Robolectric.buildService(RestoreUserDataService.class, lost)
                .create().startCommand(0, 1));
        assertEquals(deviceId, SharedPrefUtils.getSharedPreference(phone, "deviceID", ""));
        assertTrue(!"".equals(SharedPrefUtils.getSharedPreference(phone, "cacheData", "")));
        assertTrue(!"".equals(SharedPrefUtils.getSharedPreference(phone, "HOT_" + ystId, "")));
        assertEquals(false, SharedPrefUtils.getSharedPreference(phone, "hasLogout", true));
        // the home shows its four tabs (work bench, messages, address book, me) over the work bench
        assertEquals("工作台", ((TextView) home.findViewById(R.id.tv_sub_tab_home)).getText().toString());
        assertEquals("招呼", ((TextView) home.findViewById(R.id.tv_sub_tab_hail)).getText().toString());
        assertEquals("通讯录", ((TextView) home.findViewById(R.id.tv_sub_tab_contact)).getText().toString());
        assertEquals("我", ((TextView) home.findViewById(R.id.tv_sub_tab_setting)).getText().toString());
        assertTrue(home.findViewById(R.id.homefrag_refresh_view).isShown());
        // the work bench draws the apps that getLatestConfigV2 hands out (the seed's hot app 差旅报销)
        List<String> homeTexts = new ArrayList<>();
        AppDriver.collect(home.findViewById(R.id.homefrag_refresh_view), homeTexts);
        assertTrue(homeTexts.toString(), homeTexts.contains("差旅报销"));
        // the top row (邮件, 智慧笔记), the stable 快拍 and the apps of the user's own list (sys/config/list)
        assertTrue(homeTexts.toString(), homeTexts.containsAll(Arrays.asList("邮件", "智慧笔记", "快拍", "考勤打卡", "公文审批")));
        // the recommendation (会议室预订, 随时预订会议室) shows its words with its picture, inside its cell
        ImDriver.waitFor("the recommendation's picture", () -> ((ImageView) home.findViewById(R.id.recommend_iv)).getDrawable() != null);
        AppDriver.idle(300);
        AppDriver.onMain(() -> {
            for (String words : new String[]{"会议室预订", "随时预订会议室"}) {
                View shown = AppDriver.textView(home.findViewById(R.id.recommend_item1), words);
                assertTrue(words, shown.getHeight() > 0 && shown.getBottom() <= ((View) shown.getParent()).getHeight());
            }
        });
        // the work bench's row fills the list's width, and 考勤打卡, which a user taps, lies on the screen once scrolled to
        AppDriver.onMain(() -> {
            ViewGroup list = home.findViewById(R.id.rc_home);
            View app = AppDriver.textView(list, "考勤打卡");
            Rect shown = new Rect();
            assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
            list.scrollBy(0, list.getChildAt(0).getHeight());
            assertTrue(app.getWidth() > 0 && app.getGlobalVisibleRect(shown) && shown.right <= home.getWindow().getDecorView().getWidth());
        });
        // the top bar's IP phone and 快拍 entries show their pictures
        assertNotNull(((ImageView) home.findViewById(R.id.iv_iptel)).getDrawable());
        assertNotNull(((ImageView) home.findViewById(R.id.iv_snapshot)).getDrawable());
        // the top row's IM web app (itemType 3) waits for the IM login, which this start has not made
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(home.getWindow().getDecorView(), "同事圈")));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.hail_not_login)));
    }
}

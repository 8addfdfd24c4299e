package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amoffice.ui.activity.SnapshotActivity;
import com.meldenix.amoffice.ui.activity.SnapshotSettingActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screens of the host app as a user reaches them from the home: the address book's entries, the
 * snapshot camera's mode menu and its settings, a page's file picker (FileSelector) with its
 * filter, and the camera refused: each shows its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest extends AppDriver {

    @Test
    public void entriesMenusPickerAndRefusal() throws Exception {
        Activity home = AppDriver.home("200001");

        // 通讯录: the search field and the entries under it
        home.findViewById(R.id.rv_contact).performClick();
        AppDriver.idle(500);
        assertEquals("搜索", ((TextView) home.findViewById(R.id.filter_edit)).getHint().toString());
        assertTrue(shows(home.findViewById(R.id.ll_contact_cmb)).contains("本行"));
        assertTrue(shows(home.findViewById(R.id.ll_contact_org)).contains("上级机构"));
        assertTrue(shows(home.findViewById(R.id.ll_contact_person)).contains("个人通讯录"));
        home.findViewById(R.id.rv_home).performClick();

        // 快拍: its mode menu, then 设置 with the row of each setting and its value
        home.findViewById(R.id.iv_snapshot).performClick();
        Activity camera = AppDriver.follow(home, 5000);
        assertTrue(camera instanceof SnapshotActivity);
        camera.findViewById(R.id.iv_settings_menu).performClick();
        AdapterView<?> modes = camera.findViewById(R.id.mode_settings);
        List<String> modeTexts = new ArrayList<>();
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            AppDriver.collect(modes.getAdapter().getView(i, null, modes), modeTexts);
        }
        assertEquals(Arrays.asList("裁边", "自动", "原图", "默认", "增强", "黑白", "灰度"), modeTexts);
        camera.findViewById(R.id.btn_settings).performClick();
        Activity settings = AppDriver.follow(camera, 5000);
        assertTrue(settings instanceof SnapshotSettingActivity);
        assertEquals(Arrays.asList("照片质量", "高"), shows(settings.findViewById(R.id.linear_quality_setting)));
        assertEquals(Arrays.asList("快门声音", "开启"), shows(settings.findViewById(R.id.linear_sound_setting)));
        assertEquals(Arrays.asList("水印字号", "小"), shows(settings.findViewById(R.id.linear_font_size_setting)));
        settings.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(settings.isFinishing());
        camera.finish();

        // a page (考勤打卡) asks for photos: the picker's tabs, its empty local tab and its filter
        clickText(home.getWindow().getDecorView(), "考勤打卡");
        WebViewActivity web = (WebViewActivity) AppDriver.follow(home, 10000);
        AppDriver.idle(1000);
        shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(),
                "ystmo://jsapi?schema=FileSelector&type=photo&maxCount=9");
        Activity picker = AppDriver.follow(web, 5000);
        assertTrue(picker instanceof ImageFileSelectActivity);
        List<String> top = shows(picker.findViewById(R.id.rl_image_select_top));
        assertTrue(top.toString(), top.containsAll(Arrays.asList("取消", "本地相册", "系统相册", "确定")));
        AppDriver.idle(500);
        View local = picker.findViewById(R.id.photo_wall).getRootView();
        assertTrue(shows(local).contains("暂无照片"));
        picker.findViewById(R.id.rl_image_filter).performClick();
        AppDriver.idle(1000);
        View filter = picker.findViewById(R.id.rl_filter_root);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertTrue(shows(filter).containsAll(Arrays.asList("[地点]", "重置", "确定")));
        picker.findViewById(R.id.tv_filter_confirm).performClick();
        AppDriver.idle(1000);
        assertEquals(View.GONE, filter.getVisibility());
        picker.findViewById(R.id.ll_select_cancel).performClick();
        assertTrue(picker.isFinishing());
        web.finish();

        // the camera refused: 快拍 says which permission it needs, with 确定
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.iv_snapshot).performClick();
        Activity refused = AppDriver.follow(home, 5000);
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle(500);
        List<String> dialog = shows(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.get(0).contains("相机") && dialog.contains("确定"));
    }

    private static List<String> shows(View view) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(view, texts);
        return texts;
    }
}

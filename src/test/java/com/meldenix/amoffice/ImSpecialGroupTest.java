package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.meltara.zh.yst.camera.ActivityCamera;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import com.meltara.zh.yst.chatdetail.group.SpecialGroupSettingActivity;
import com.meltara.zh.yst.session.SessionListSpecialGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import imserver.PeerPhone;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** IM screens: the special-group folder of the session list and its group's camera, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = SnapshotUploadTest.PhoneCamera.class)
public class ImSpecialGroupTest extends AppDriver {

    /**
     * 赵敏 is in the seed's special group 华南客户服务群 (type 2), whose owner wrote to it: 招呼 files it
     * under the folder the IM server's SPECIAL_GROUP_MENU names (重点客户) with its last text, and
     * the folder opens on the group's session; on its card a finger on 陈静 opens her page as its customer manager;
     * its chat's 拍照 shot, turned right in the picture's editor, is kept turned and sent to the group through the IM server.
     * The folder's 设置 lets a member's new text show the in-app banner while she is elsewhere in the app (its tap opens
     * the group's chat), and turned off again, lets it come with no banner.
     */
    @Test
    public void specialGroupFolder() throws Exception {
        Activity home = ImDriver.login("200004", "赵敏");
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ListView sessions = home.findViewById(R.id.session_list);
        ImDriver.waitFor("the folder listed", () -> {
            List<String> shown = sessions.getAdapter() == null ? new ArrayList<>() : ImDriver.rows(sessions);
            return shown.contains("重点客户") && shown.contains("明天回访华南区客户") && !shown.contains("华南客户服务群");
        });
        List<String> rows = ImDriver.rows(sessions);
        assertTrue(rows.toString(), rows.contains("重点客户") && rows.contains("明天回访华南区客户") && !rows.contains("华南客户服务群"));

        Activity folder = ImDriver.openSpecialFolder(home, 2);
        assertTrue(folder instanceof SessionListSpecialGroupActivity);
        List<String> grouped = ImDriver.rows(folder.findViewById(R.id.session_list));
        assertTrue(grouped.toString(), grouped.contains("华南客户服务群") && grouped.contains("明天回访华南区客户"));

        // its chat: 更多 → 拍照 opens the camera without short videos (they are for single and normal group chats),
        // whose shutter and camera switch show their pictures; the shot opens the picture's editor, whose
        // 返回, 向左旋转, 向右旋转 and 确定 show their words
        SnapshotUploadTest.PhoneCamera.picture = new File(home.getCacheDir(), "shot.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", SnapshotUploadTest.PhoneCamera.picture);
        ListView inFolder = folder.findViewById(R.id.session_list);
        ImDriver.layout(folder);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(inFolder, "华南客户服务群")));
        Activity chat = AppDriver.follow(folder, 10000);
        long group = chat.getIntent().getLongExtra("user_id", 0);

        // its card: a finger on its owner 陈静, the group's customer manager, opens her page (the IM server's link)
        Activity card = ImDriver.groupCard(chat);
        ImDriver.layout(card);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(card.findViewById(R.id.group_member_grid), "陈静")));
        Activity manager = AppDriver.follow(card, 10000);
        String page = ImDriver.page(ImDriver.loaded(manager));
        assertTrue(page, page.contains("<h3>客户经理 陈静</h3><p>华南客户服务群</p>") && page.contains("13800000005"));
        AppDriver.onMain(manager::finish);
        AppDriver.onMain(card::finish);
        AppDriver.onMain(() -> ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(chat, "拍照");
        AppDriver.idle(400); // the app drops a tap that comes within 300 ms of the last one (ZHClickListener)
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "拍照")));
        Activity camera = AppDriver.follow(chat, 5000);
        assertTrue(camera instanceof ActivityCamera);
        assertEquals(1, NotesTest.pictures(camera.findViewById(R.id.camera_take_phpto)));
        assertEquals(1, NotesTest.pictures(camera.findViewById(R.id.camera_title)));
        PageDriver.surfaceUp(camera.findViewById(R.id.camera_view));
        AppDriver.click(camera.findViewById(R.id.camera_take_phpto));
        PageDriver.returnTo(chat, camera);
        Activity editor = AppDriver.follow(chat, 5000);
        List<String> words = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(editor.getWindow().getDecorView(), words));
        assertEquals(Arrays.asList("返回", "向左旋转", "向右旋转", "确定"), words);

        // 向右旋转 turns the shot a quarter, 确定 keeps it so (the editor's picture: the shown one's height as its width)
        // and the chat sends it to the group: the IM server keeps the turned picture and the message for 陈静
        ImageView shown = editor.findViewById(R.id.image_processor_imgshow);
        ImDriver.waitFor("the shot shown", () -> AppDriver.onMain(shown::getDrawable) != null);
        Bitmap before = AppDriver.onMain(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap());
        ImDriver.layout(editor);
        ImDriver.tap(editor.findViewById(R.id.rotate_right_click));
        assertEquals(90f, AppDriver.onMain(shown::getRotation), 0f);
        ImDriver.tap(editor.findViewById(R.id.image_processor_ok_click));
        PageDriver.returnTo(chat, editor);
        ImDriver.waitFor("the picture kept for 陈静", () -> ImDriver.offline(ImDriver.openId("200005")) == 1);
        BufferedImage turned = ImageIO.read(new File(shadowOf(editor).getResultIntent().getStringExtra("big_img_out_path")));
        assertEquals(before.getHeight() + "x" + before.getWidth(), turned.getWidth() + "x" + turned.getHeight());
        List<String> uploaded = uploadedPictures();
        assertTrue(uploaded.toString(), uploaded.contains(turned.getWidth() + "x" + turned.getHeight()));

        // the folder's menu → 设置: its switch (off at first) turned on by a finger; back on 首页 (the home in front, not
        // 招呼), another member (刘洋's phone) writes to the group: the app's banner names him and shows his text, and a
        // finger on it opens the group's chat
        back(home, editor, camera, manager, card, chat);
        ToggleButton allow = specialSetting(folder, "已关闭");
        assertEquals("已开启", AppDriver.onMain(() -> allow.getText().toString()));
        Activity setting = (Activity) allow.getContext();
        back(home, setting, folder);
        tapTab(home, R.id.rv_home);
        ShadowWindowManagerImpl windows = Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE));
        try (PeerPhone liu = new PeerPhone(ImDriver.openId("200006"), "hop200006", 100000006L)) {
            liu.sendGroup(group, "华南区回访名单已更新");
            ImDriver.waitFor("the banner", () -> AppDriver.onMain(() -> banner(windows)) != null);
            View banner = AppDriver.onMain(() -> banner(windows));
            List<String> said = new ArrayList<>();
            AppDriver.onMain(() -> AppDriver.collect(banner, said));
            assertTrue(said.toString(), said.contains("刘洋") && said.contains("华南区回访名单已更新"));
            ImDriver.tap(banner.findViewById(R.id.inner_notify_text));
            Activity opened = AppDriver.follow(home, 5000);
            assertTrue(opened instanceof GroupChatActivity);
            assertEquals(group, opened.getIntent().getLongExtra("user_id", 0));
            assertTrue(AppDriver.onMain(() -> banner(windows)) == null);
            AppDriver.onMain(opened::finish);
            back(home, opened);

            // the switch turned off again: his next text comes to 招呼's list, with no banner
            tapTab(home, R.id.rv_hail);
            AppDriver.idle(400); // openSpecialFolder's performItemClick takes no pause of its own: the user's pause
            Activity folder2 = ImDriver.openSpecialFolder(home, 2);
            AppDriver.idle(400); // openSpecialFolder's performItemClick records no touch: the user's pause
            ToggleButton allow2 = specialSetting(folder2, "已开启");
            assertEquals("已关闭", AppDriver.onMain(() -> allow2.getText().toString()));
            back(home, (Activity) allow2.getContext(), folder2);
            tapTab(home, R.id.rv_home);
            liu.sendGroup(group, "回访改到周五");
            ImDriver.waitFor("his text listed", () -> ImDriver.rows(sessions).contains("回访改到周五"));
            assertTrue(AppDriver.onMain(() -> banner(windows)) == null);
        }
    }

    /** The folder's menu (its title bar's button) → 设置, whose switch (reading as given) a finger taps: the switch. */
    private static ToggleButton specialSetting(Activity folder, String was) throws Exception {
        ImDriver.layout(folder);
        ImDriver.tap(folder.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the folder's menu", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置") != null));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu, "设置")));
        Activity setting = AppDriver.follow(folder, 5000);
        assertTrue(setting instanceof SpecialGroupSettingActivity);
        ImDriver.layout(setting);
        ToggleButton allow = setting.findViewById(R.id.allow_inner_notify_togglebtn);
        assertEquals(was, AppDriver.onMain(() -> allow.getText().toString()));
        ImDriver.tap(allow);
        return allow;
    }

    /** A finger on the home's tab, a user's pause after the last tap, the home laid out as the phone draws it. */
    private static void tapTab(Activity home, int tab) throws Exception {
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(tab));
    }

    /** The width x height of each picture the IM server holds (its /files). */
    private static List<String> uploadedPictures() throws Exception {
        Matcher files = Pattern.compile("\"files\":\\[([^\\]]*)\\]").matcher(ImDriver.state());
        assertTrue(files.find());
        List<String> sizes = new ArrayList<>();
        for (Matcher file = Pattern.compile("\"(\\S+) \\(\\d+ bytes\\)\"").matcher(files.group(1)); file.find(); ) {
            BufferedImage picture = ImageIO.read(new URL("http://127.0.0.1:8087/files/" + URLEncoder.encode(file.group(1), "UTF-8")));
            sizes.add(picture == null ? file.group(1) : picture.getWidth() + "x" + picture.getHeight());
        }
        return sizes;
    }

    /** The user goes back to the home: the system pauses, stops and destroys the screens left, and resumes the home. */
    private static void back(Activity home, Activity... left) throws Exception {
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        AppDriver.onMain(() -> {
            for (Activity a : left) {
                a.finish();
                system.callActivityOnPause(a);
                system.callActivityOnStop(a);
                system.callActivityOnDestroy(a);
            }
            system.callActivityOnResume(home);
        });
    }

    /** The in-app banner (InnerNotifyManager's window), or null. */
    private static View banner(ShadowWindowManagerImpl windows) {
        return windows.getViews().stream().filter(v -> v.findViewById(R.id.inner_notify_name) != null).findFirst().orElse(null);
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 快拍: from the home the user opens the snapshot camera, takes a photo, opens all snapshots, sees the
 * cloud list (the seed's F0001), uploads the local photo and sees it in the cloud list and on the server; then
 * downloads F0001 from the cloud list (kept as the server hands it out) and deletes the cloud's photos (the server
 * holds none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnapshotUploadTest.PhoneCamera.class)
public class SnapshotUploadTest extends AppDriver {

    /** The phone's camera: a shot hands the app the JPEG of the picture in front of it. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static File picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(picture.toPath()), null);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    @Test
    public void takeUploadAndListPhoto() throws Exception {
        Activity home = AppDriver.home("200001");
        // what the camera sees: a picture in the app's storage, handed over as the shot's JPEG
        PhoneCamera.picture = new File(home.getCacheDir(), "shot.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", PhoneCamera.picture);

        // 快拍 on the home opens the camera; a shot, a tap on its thumbnail, then 全部
        home.findViewById(R.id.iv_snapshot).performClick();
        Activity camera = AppDriver.follow(home, 5000);
        // the camera's shutter and settings menu show their pictures, its 返回 and its place row, where the
        // user adjusts the place, their words
        assertEquals(1, NotesTest.pictures(camera.findViewById(R.id.btn_photo)));
        assertEquals(1, NotesTest.pictures(camera.findViewById(R.id.iv_settings_menu)));
        View back = AppDriver.textView(camera.getWindow().getDecorView(), "返回");
        assertTrue(back != null && back.isShown());
        List<String> place = new ArrayList<>();
        AppDriver.collect(camera.findViewById(R.id.myLocation_ll), place);
        assertFalse(place.isEmpty());
        camera.findViewById(R.id.btn_photo).performClick();
        AppDriver.idle(1000);
        camera.findViewById(R.id.photo).performClick();
        Activity preview = AppDriver.follow(camera, 5000);
        preview.findViewById(R.id.tv_preview_all).performClick();
        Activity all = AppDriver.follow(preview, 5000);

        RadioGroup tabs = all.findViewById(R.id.radio_group);
        View local = ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(0).getView();
        View cloud = ((FragmentActivity) all).getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(1, shown(local, R.id.act_preview_iv));
        // the photo lies below its date's header, not under it: the grid draws the header over its first row
        StickyGridHeadersGridView wall = local.findViewById(R.id.gv_image);
        View header = wall.getChildAt(0);
        assertNotNull(wall.getHeaderAt(0).findViewById(R.id.tv_time_header));
        View photo = local.findViewById(R.id.act_preview_iv);
        int[] headerAt = new int[2];
        int[] photoAt = new int[2];
        header.getLocationInWindow(headerAt);
        photo.getLocationInWindow(photoAt);
        assertTrue(headerAt[1] + "+" + header.getHeight() + " > " + photoAt[1], photoAt[1] >= headerAt[1] + header.getHeight());
        tabs.getChildAt(1).performClick();
        ImDriver.waitFor("the cloud's photos", () -> shown(cloud, R.id.act_preview_iv) > 0);
        AppDriver.print(all);
        // the cloud holds the seed's F0001 only
        assertEquals(1, shown(cloud, R.id.act_preview_iv));

        // on the local tab: select, all, upload
        tabs.getChildAt(0).performClick();
        all.findViewById(R.id.btn_select).performClick();
        // 全选, 上传 and 删除 each show a picture of their own; 全选's box is ticked by its tap
        ImDriver.waitFor("the local tab", local::isShown);
        assertEquals(3, NotesTest.pictures(local.findViewById(R.id.container_bottom_controller)));
        ImageView checkAll = local.findViewById(R.id.btn_check_all);
        checkAll.performClick();
        assertEquals(R.drawable.checkbox_on, shadowOf(checkAll.getDrawable().getCurrent()).getCreatedFromResId());
        local.findViewById(R.id.btn_up_or_down_mass).performClick();
        ImDriver.waitFor("the upload", () -> held() == 2);
        tabs.getChildAt(1).performClick();
        ImDriver.waitFor("the cloud's photos", () -> shown(cloud, R.id.act_preview_iv) == 2);
        AppDriver.print(all);
        assertEquals(2, shown(cloud, R.id.act_preview_iv));

        // and the server holds it beside F0001
        assertEquals(2, held());

        // on the cloud tab, a finger on F0001's download button (the uploaded photo is kept here already, it has none):
        // the copy is kept as the server hands it out
        ImDriver.layout(all);
        List<View> downloads = shownViews(cloud, R.id.btn_up_or_down);
        assertEquals(1, downloads.size());
        ImDriver.tap(downloads.get(0));
        File copy = new File(all.getFilesDir(), "200001/9999/F0001.png");
        ImDriver.waitFor("F0001 downloaded", () -> ShadowToast.showedToast("已下载1张照片"));
        try (java.io.InputStream served = new java.net.URL("http://127.0.0.1:8090/backend/file-server/external/file/download/F0001").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertTrue(shownViews(cloud, R.id.btn_up_or_down).isEmpty());
        // 选择 with nothing ticked: 删除 asks nothing; 全选, 删除, 确定删除云端的照片吗？ 确定: the server holds none, the tab shows none
        ImDriver.tap(all.findViewById(R.id.btn_select));
        ImDriver.waitFor("the cloud tab's 删除", () -> cloud.findViewById(R.id.btn_delete_all).isShown());
        ImDriver.layout(all);
        ImDriver.tap(cloud.findViewById(R.id.btn_delete_all));
        // (read on the main thread after the tap's click, which the tap posted there)
        Dialog before = AppDriver.onMain(ShadowDialog::getLatestDialog);
        assertTrue(before == null || !before.isShowing());
        ImDriver.tap(cloud.findViewById(R.id.btn_check_all));
        ImDriver.waitFor("全选 ticked", () -> cloud.findViewById(R.id.btn_check_all).isSelected());
        ImDriver.tap(cloud.findViewById(R.id.btn_delete_all));
        ImDriver.waitFor("确定删除云端的照片吗？", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除云端的照片吗？") != null);
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("the cloud's photos deleted", () -> held() == 0 && shown(cloud, R.id.act_preview_iv) == 0);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // the phone keeps its photo and the downloaded copy
        assertTrue(copy.exists());
    }

    private static List<View> shownViews(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getId() == id) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shownViews(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The 快拍 files (sysId 9999) of 200001 the server holds. */
    private static int held() throws Exception {
        int held = 0;
        for (JsonElement f : backendState().getAsJsonArray("files")) {
            JsonObject o = f.getAsJsonObject();
            held += "200001".equals(o.get("ystId").getAsString()) && "9999".equals(o.get("sysId").getAsString())
                    && !o.get("deleted").getAsBoolean() ? 1 : 0;
        }
        return held;
    }

    private static int shown(View view, int id) {
        return shownViews(view, id).size();
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.meltara.zh.ui.lib.album.PreviewPictureActivity;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chatdetail.group.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * IM screens as 张伟 reaches them after his login: 通讯录 → 招呼群组 (the group list and its
 * search), and a chat's 图片 (the album) with the phone's photo, which opens large.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImScreensTest extends AppDriver {

    @Test
    public void groupListAndChatAlbum() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        HostScreensTest.PhoneAlbum.photo = new File(home.getCacheDir(), "DCIM/Camera/IMG_0001.jpg");
        HostScreensTest.PhoneAlbum.photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", HostScreensTest.PhoneAlbum.photo);
        AppDriver.onMain(() -> {
            Robolectric.setupContentProvider(HostScreensTest.PhoneAlbum.class, MediaStore.AUTHORITY);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        });

        // 通讯录 → 招呼群组: the list of his groups; a search that finds none says so
        AppDriver.click(home.findViewById(R.id.rv_contact));
        AppDriver.idle(500);
        AppDriver.click(home.findViewById(R.id.ll_contact_group));
        Activity groups = AppDriver.follow(home, 5000);
        assertTrue(groups instanceof GroupListActivity);
        AppDriver.onMain(() -> ((EditText) groups.findViewById(R.id.search_edittext)).setText("无此群"));
        AppDriver.idle(1500);
        List<String> shown = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(groups.findViewById(R.id.list_empty_panel), shown));
        assertEquals("[没有搜索到结果]", shown.toString());
        AppDriver.onMain(groups::finish);

        // a chat with 李娜: 图片 shows the phone's photo, which opens large
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, "h2000020000000000000000000000000"));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.click(chat.findViewById(R.id.chat_bottom_photo));
        AppDriver.idle(1000);
        assertTrue(AppDriver.onMain(() -> clickText(chat.getWindow().getDecorView(), "图片")));
        Activity album = AppDriver.follow(chat, 5000);
        assertTrue(album instanceof ZHAlbumActivity);
        AppDriver.idle(1500);
        GridView grid = findGrid(album.getWindow().getDecorView());
        assertEquals(1, grid.getAdapter().getCount());
        AppDriver.onMain(() -> grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0));
        Activity preview = AppDriver.follow(album, 5000);
        assertTrue(preview instanceof PreviewPictureActivity);
        AppDriver.idle(1000);
        View photo = preview.findViewById(R.id.item_preview_picture_photoview);
        assertTrue(AppDriver.onMain(photo::isShown));
        assertEquals(View.GONE, preview.findViewById(R.id.item_preview_picture_loading).getVisibility());
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }
}

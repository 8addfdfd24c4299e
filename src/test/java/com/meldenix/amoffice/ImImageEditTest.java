package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltara.zh.ui.lib.edit.view.IMGView;
import com.meltara.zh.yst.common.viewsupport.ImagePreviewView;
import com.meltara.zh.yst.picture.activity.ImageEditActivity;
import com.meltara.zh.yst.picture.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** IM screens: a chat's picture opens large, its menu's 编辑 edits it and the edit is sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImImageEditTest extends AppDriver {

    /**
     * 张伟 sends 李娜 a blue photo from the album and taps it in the chat: the preview shows it; its
     * long press offers 编辑, whose editor takes a red stroke (涂鸦) across the picture, and 完成 →
     * 转发 sends the edited picture to 李娜 (kept for her on the IM server, saved in the phone's Pictures).
     */
    @Test
    public void previewAndEditAPicture() throws Exception {
        Activity home = ImDriver.login();
        ImDriver.albumPhoto(home, "IMG_0003.jpg");
        // the phone's storage has room (1 GB free)
        AppDriver.onMain(() -> ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144));
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        ImDriver.sendAlbumPhoto(chat);
        ImDriver.waitFor("the photo kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 1);
        // 更多 again: the panel closes, the chat shows its messages
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ListView rows = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("the picture in the chat", () -> rows.getAdapter().getCount() == 1);
        AppDriver.idle(1500);

        // a tap on the picture: the preview; a long press on it there: its menu → 编辑
        ImDriver.tap(AppDriver.onMain(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.session_item_image_right_context)));
        Activity preview = AppDriver.follow(chat, 10000);
        assertTrue(preview instanceof ImagePreviewActivity);
        AppDriver.idle(1500);
        ImDriver.press(AppDriver.onMain(() -> ImDriver.first(preview.getWindow().getDecorView(), ImagePreviewView.class)));
        menu("编辑");
        Activity editor = AppDriver.follow(preview, 10000);
        assertTrue(editor instanceof ImageEditActivity);

        // 涂鸦: a red stroke across the middle; 完成 → 转发
        ImDriver.layout(editor);
        AppDriver.click(editor.findViewById(R.id.rb_doodle));
        IMGView canvas = editor.findViewById(R.id.image_edit_view);
        AppDriver.onMain(() -> {
            long t = SystemClock.uptimeMillis();
            float y = canvas.getHeight() / 2f;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int x = 1; x <= 10; x++) {
                canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + x * 10, MotionEvent.ACTION_MOVE, canvas.getWidth() * x / 10f, y, 0));
            }
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, canvas.getWidth(), y, 0));
        });
        AppDriver.click(editor.findViewById(R.id.tv_done));
        menu("转发");
        // the edited picture is kept in the phone's Pictures and goes to the picker: 李娜 → 发送
        ImDriver.pickSession(AppDriver.follow(editor, 10000), 100000002L);
        ImDriver.waitFor("the edited picture kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 2);
        assertTrue(editor.isFinishing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles((d, name) -> name.endsWith("_EDIT.jpg"));
        assertEquals(1, saved.length);
        Bitmap edited = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(120, edited.getWidth());
        // the thin stroke crosses the middle column in red (blended with the blue, as JPEG keeps colour
        // at half the size); the corner stays blue
        StringBuilder column = new StringBuilder();
        boolean red = false;
        for (int y = 0; y < edited.getHeight(); y++) {
            int c = edited.getPixel(60, y);
            column.append(Integer.toHexString(c)).append(' ');
            red |= Color.red(c) > 0x60;
        }
        assertTrue(column.toString(), red);
        int corner = edited.getPixel(10, 10);
        assertTrue(Integer.toHexString(corner), Color.blue(corner) > 200 && Color.red(corner) < 80);
    }

    /** Taps the item of the popup menu (PopupMenuWindow) that shows. */
    private static void menu(String item) throws Exception {
        ImDriver.waitFor("the menu's " + item, () -> {
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return menu != null && menu.isShowing() && AppDriver.onMain(() -> AppDriver.clickText(menu.getContentView(), item));
        });
    }
}

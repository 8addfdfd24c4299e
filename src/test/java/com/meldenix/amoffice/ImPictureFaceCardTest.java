package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A single chat: 张伟 sends 李娜 a face (表情), a picture (更多 → 图片), the picture again in a merged
 * forward (its menu's 更多 → 转发 → 合并转发) and 王强's card (his card's 更多 → 分享名片 → 李娜); 李娜 logs
 * in on the same phone and her chat shows each; the merged forward's detail shows the picture, a tap previews it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImPictureFaceCardTest extends AppDriver {

    @Test
    public void facePictureAndCardReachLina() throws Exception {
        Activity home = ImDriver.login();
        // the phone's album holds one photo
        ImDriver.albumPhoto(home, "IMG_0002.jpg");
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        int before = ImDriver.offline(ImDriver.LINA);

        // 表情 → the first face → 发送
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_emoticon_button)));
        ImDriver.waitFor("the faces", () -> AppDriver.onMain(() -> {
            GridView shown = ImDriver.first(chat.getWindow().getDecorView(), GridView.class);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 0;
        }));
        GridView faces = AppDriver.onMain(() -> ImDriver.first(chat.getWindow().getDecorView(), GridView.class));
        // the panel lies under the input, its faces and 发送 tapped where the screen shows them
        ImDriver.layout(chat);
        View face = AppDriver.onMain(() -> faces.getChildAt(0));
        assertNotNull("a face laid out in the grid (" + faces.getHeight() + " high)", face);
        ImDriver.tap(face);
        EditText input = AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_input_edittext));
        ImDriver.waitFor("the face in the input", () -> AppDriver.onMain(() -> input.getText().length() > 0));
        ImDriver.tap(AppDriver.onMain(() -> ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentByTag("emoticon").getView().findViewById(R.id.chat_bottom_send_button)));
        ImDriver.waitFor("the face kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == before + 1);

        // 更多 → 图片: the album; 切换相册 opens its albums, the photo ticked, 预览 closes them; back from the
        // preview 切换相册 is there again; 发送
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(chat, "图片");
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "图片")));
        Activity album = AppDriver.follow(chat, 5000);
        assertTrue(album instanceof ZHAlbumActivity);
        GridView grid = ImDriver.albumGrid(album);
        AppDriver.click(album.findViewById(R.id.switch_album_tv));
        AppDriver.click(AppDriver.onMain(() -> grid.getAdapter().getView(0, null, grid)).findViewById(R.id.item_select_picture_selected));
        AppDriver.click(album.findViewById(R.id.preview_tv));
        Activity picked = AppDriver.follow(album, 5000);
        AppDriver.click(picked.findViewById(R.id.preview_picture_top_back));
        PageDriver.returnTo(album, picked);
        assertTrue(AppDriver.onMain(album.findViewById(R.id.switch_album_tv)::isShown));
        AppDriver.click(album.findViewById(R.id.select_picture_send));
        PageDriver.returnTo(chat, album);
        ImDriver.waitFor("the picture kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == before + 2);
        // 招呼: his session with her shows [图片]
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.waitFor("[图片] in his row for 李娜", () -> ImDriver.sessionRow(home, "李娜").equals("[图片]"));

        // the picture's menu → 更多 → 转发 → 合并转发: the picker, 李娜's session, 发送
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ListView sent = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("the picture in his chat", () -> AppDriver.onMain(sent::getChildCount) == 2);
        ImForwardTest.menu(chat, sent, "更多");
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn)));
        View forwards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(forwards, "合并转发")));
        ImDriver.pickSession(AppDriver.follow(chat, 5000), 100000002L);
        ImDriver.waitFor("the merged forward kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == before + 3);
        AppDriver.onMain(chat::finish);

        // 通讯录 → 王强's card → 更多 → 分享名片: the picker, 李娜's session, 发送
        Activity card = CardMenuTest.openCard(home, "王强");
        AppDriver.click(card.findViewById(R.id.iv_sub_nb_right));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_card));
        Activity select = AppDriver.follow(card, 5000);
        assertTrue(select instanceof SelectForShareActivity);
        ImDriver.pickSession(select, 100000002L);
        ImDriver.waitFor("the card kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == before + 4);
        ImDriver.waitFor("[个人名片] in his row for 李娜", () -> ImDriver.sessionRow(home, "李娜").equals("[个人名片]"));

        // 李娜's chat with 张伟: the face, the picture as sent, the merged forward, the card with 王强's name
        Activity linaChat = ImDriver.linaChat(home);
        List<View> rows = ImDriver.lastRows(linaChat, 4);
        assertTrue(AppDriver.onMain(() -> hasFace(rows.get(0))));
        ImageView picture = rows.get(1).findViewById(R.id.session_item_image_right_context);
        // the picture as he sent it (120 × 80), once its download from the IM server is done
        ImDriver.waitFor("the picture shown", () -> AppDriver.onMain(() -> picture.getDrawable().getIntrinsicWidth() == 120));
        List<String> cardTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(rows.get(3), cardTexts));
        assertTrue(cardTexts.toString(), cardTexts.contains("王强") && cardTexts.contains("个人名片"));

        // the merged forward → its detail: the picture downloaded and shown as sent; a tap previews it
        ListView shown = AppDriver.onMain(() -> linaChat.findViewById(R.id.chat_msg_list));
        quickTap(AppDriver.onMain(() -> ImDriver.shown(shown, "张伟的聊天记录")));
        Activity merged = AppDriver.follow(linaChat, 10000);
        ImageView forwarded = merged.findViewById(R.id.iv_image);
        ImDriver.waitFor("the forwarded picture shown", () -> AppDriver.onMain(() -> forwarded.getDrawable().getIntrinsicWidth() == 120));
        // its ⋯: the panel's 收藏 and 转发 on a plain background of its own over the dim
        ImDriver.tap(merged.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the ⋯ panel", () -> AppDriver.onMain(() -> more(merged) != null && more(merged).getView().isShown()));
        assertEquals(PixelFormat.OPAQUE, more(merged).getView().getBackground().getOpacity());
        AppDriver.onMain(() -> more(merged).dismiss());
        ImDriver.tap(forwarded);
        Activity preview = AppDriver.follow(merged, 10000);
        ImDriver.waitFor("the preview showing it", () -> AppDriver.onMain(preview.findViewById(R.id.layout_image_preview_gifview)::isShown));
    }

    /**
     * A tap whose finger is down and up within one turn of the main thread, at the centre of the view's shown
     * part. Her chat, its last row cut off by a pixel, keeps asking to scroll to its end (BaseChatActivity's
     * onScroll), which a test's window, never in touch mode, does not do: each frame runs the clock ahead, so a
     * touch held for ImDriver.tap's 50 ms of wall time turns into a long press.
     */
    private static void quickTap(View view) throws Exception {
        AppDriver.onMain(() -> {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(view.getGlobalVisibleRect(shown));
            long down = android.os.SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
            return view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        });
    }

    private static DialogFragment more(Activity detail) {
        return (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("more_function");
    }

    private static boolean hasFace(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            if (s.getSpans(0, s.length(), ImageSpan.class).length > 0) {
                return true;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasFace(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}

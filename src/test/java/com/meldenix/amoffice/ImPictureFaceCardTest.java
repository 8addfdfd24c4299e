package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * A single chat: 张伟 sends 李娜 a face (表情), a picture (更多 → 图片) and 王强's card (his card's
 * 更多 → 分享名片 → 李娜); 李娜 logs in on the same phone and her chat shows each.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImPictureFaceCardTest extends ImPairDriver {

    @Test
    public void facePictureAndCardReachLina() throws Exception {
        Activity home = zhangWei();
        // the phone's album holds one photo
        HostScreensTest.PhoneAlbum.photo = new File(home.getCacheDir(), "DCIM/Camera/IMG_0002.jpg");
        HostScreensTest.PhoneAlbum.photo.getParentFile().mkdirs();
        BufferedImage blue = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = blue.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 120, 80);
        ImageIO.write(blue, "jpg", HostScreensTest.PhoneAlbum.photo);
        AppDriver.onMain(() -> {
            Robolectric.setupContentProvider(HostScreensTest.PhoneAlbum.class, MediaStore.AUTHORITY);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        });

        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        int before = offline(LINA);

        // 表情 → the first face → 发送
        AppDriver.click(chat.findViewById(R.id.chat_bottom_emoticon_button));
        AppDriver.idle(1000);
        GridView faces = AppDriver.onMain(() -> first(chat.getWindow().getDecorView(), GridView.class));
        AppDriver.onMain(() -> faces.performItemClick(faces.getChildAt(0), 0, 0));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
        waitFor("the face kept for 李娜", () -> offline(LINA) == before + 1);

        // 更多 → 图片: the album; the photo ticked, 发送
        AppDriver.click(chat.findViewById(R.id.chat_bottom_photo));
        AppDriver.idle(1000);
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "图片")));
        Activity album = AppDriver.follow(chat, 5000);
        assertTrue(album instanceof ZHAlbumActivity);
        AppDriver.idle(1500);
        GridView grid = AppDriver.onMain(() -> first(album.getWindow().getDecorView(), GridView.class));
        AppDriver.click(AppDriver.onMain(() -> grid.getAdapter().getView(0, null, grid)).findViewById(R.id.item_select_picture_selected));
        AppDriver.click(album.findViewById(R.id.select_picture_send));
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent()));
        waitFor("the picture kept for 李娜", () -> offline(LINA) == before + 2);
        AppDriver.onMain(chat::finish);

        // 通讯录 → 王强's card → 更多 → 分享名片: the picker, 李娜's session, 发送
        Activity card = CardMenuTest.openCard(home, "王强");
        AppDriver.click(card.findViewById(R.id.iv_sub_nb_right));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_card));
        Activity select = AppDriver.follow(card, 5000);
        assertTrue(select instanceof SelectForShareActivity);
        ListView users = select.findViewById(R.id.lv_users);
        waitFor("sessions to pick", () -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        AppDriver.onMain(() -> {
            for (int i = 0; i < users.getAdapter().getCount(); i++) {
                Object item = users.getAdapter().getItem(i);
                if (item instanceof UISession && ((UISession) item).getTargetId() == 100000002L) {
                    return users.performItemClick(users.getAdapter().getView(i, null, users), i, i);
                }
            }
            throw new AssertionError("no session with 李娜");
        });
        AppDriver.idle(1000);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(confirm, "发送")));
        waitFor("the card kept for 李娜", () -> offline(LINA) == before + 3);

        // 李娜's chat with 张伟: the face, the picture as sent, the card with 王强's name
        List<View> rows = lastRows(linaChat(home), 3);
        assertTrue(AppDriver.onMain(() -> hasFace(rows.get(0))));
        ImageView picture = rows.get(1).findViewById(R.id.session_item_image_right_context);
        // the picture as he sent it (120 × 80), once its download from the IM server is done
        waitFor("the picture shown", () -> AppDriver.onMain(() -> picture.getDrawable().getIntrinsicWidth() == 120));
        List<String> cardTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(rows.get(2), cardTexts));
        assertTrue(cardTexts.toString(), cardTexts.contains("王强") && cardTexts.contains("个人名片"));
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

    /** The first shown view of the type. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}

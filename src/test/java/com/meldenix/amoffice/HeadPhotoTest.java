package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.util2.SessionHelper;

/**
 * 我 → 个人信息 → 头像 → 从相册选择: the picture the user picks is cropped, set through ImageProvider's
 * setheadphoto, and the small and big head photos the directory hands out are then that picture.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest extends AppDriver {

    @Test
    public void pickCropAndSetHeadPhoto() throws Exception {
        Activity home = AppDriver.home("200001");
        String before = state().get("200001") == null ? "" : state().get("200001").getAsString();
        // the album's picture: a red square
        File picked = new File(home.getCacheDir(), "picked.png");
        BufferedImage red = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 400, 400);
        ImageIO.write(red, "png", picked);

        home.findViewById(R.id.rv_setting).performClick();
        AppDriver.idle(500);
        home.findViewById(R.id.user_info_rl).performClick();
        Activity info = AppDriver.follow(home, 5000);
        info.findViewById(R.id.headimagesetting).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.fromalbum).performClick();
        // the album hands back the picture the user picked
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Activity clip = AppDriver.follow(info, 5000);
        clip.findViewById(R.id.tv_sub_nb_right).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(info).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        ImDriver.waitFor("头像上传成功", () -> ShadowToast.showedToast("头像上传成功"));

        // the directory holds the new photos under the hash the app now keeps, and hands them out
        String after = state().get("200001").getAsString();
        assertNotEquals(before, after);
        assertEquals(after, SessionHelper.getCurrentUser().getSmallPhotoHash());
        byte[] small = get("smallHeadImg");
        assertEquals(after, md5(Base64.getEncoder().encodeToString(small)));
        // (the host's Canvas draws nothing through drawBitmap(src, Rect, Rect, paint), with which the
        // app scales the small photo down, so only the big one, which is the crop as it is, shows red)
        assertRed(ImageIO.read(new ByteArrayInputStream(get("bigHeadImg"))).getRGB(160, 160));

        // 查看大图 shows the new big photo
        info.findViewById(R.id.headimagesetting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lookbig).performClick();
        Activity preview = AppDriver.follow(info, 5000);
        ImDriver.waitFor("the big photo shown", () -> new Color(centre(preview)).getRed() > 200);
        assertRed(centre(preview));
    }

    /** The pixel at the centre of the preview's picture (0 while it shows none). */
    private static int centre(Activity preview) {
        Drawable shown = ((ImageView) preview.findViewById(R.id.act_preview_iv)).getDrawable();
        Bitmap bitmap = shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap()
                : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertRed(int argb) {
        Color c = new Color(argb);
        assertTrue(c.toString(), c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60);
    }

    private static byte[] get(String type) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8090/MobileAddress/web/ImageProvider.ashx?imageType=" + type + "&id=200001").openStream()) {
            return in.readAllBytes();
        }
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private static JsonObject state() throws Exception {
        return backendState().getAsJsonObject("photoHashes");
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.SignatureActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * A signature for a web page (考勤打卡's JS API SignPicture): the page's picture (its icon on the
 * server) opens in the signature screen, the user signs in the box, previews and finishes, and the
 * page gets the picture with the signature in the box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest extends PageDriver {

    @Test
    public void signedPictureReturned() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        call(web, "schema=SignPicture&originImageUrl=http%3A%2F%2F127.0.0.1%3A8090%2Fweb%2Ficon%2F0101.png"
                + "&left=10&top=40&right=90&bottom=80&callback=signed");
        Activity sign = follow(web, 10000);
        assertTrue(sign instanceof SignatureActivity);
        idle(2500);

        // a stroke across the box, drawn on the screen as the finger moves
        View pad = sign.findViewById(R.id.signature);
        int w = pad.getWidth();
        int h = pad.getHeight();
        assertTrue(w > 0 && h > 0);
        touch(pad, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f);
        for (int i = 1; i <= 8; i++) {
            touch(pad, MotionEvent.ACTION_MOVE, w * (0.1f + 0.1f * i), h * (i % 2 == 0 ? 0.3f : 0.7f));
        }
        touch(pad, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f);
        onMain(() -> pad.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888))));
        click(sign.findViewById(R.id.look));
        ImDriver.waitFor("重签 and 完成 on the screen", () -> sign.findViewById(R.id.finish).getHeight() > 0);
        print(sign);
        click(sign.findViewById(R.id.finish));
        returnTo(web, sign);

        JsonObject reply = JsonParser.parseString(answer(web, "signed", 5000)).getAsJsonObject();
        assertEquals("0", reply.get("retCode").getAsString());
        BufferedImage signed = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder()
                .decode(reply.getAsJsonObject("data").get("signedImage").getAsString())));
        assertEquals(96, signed.getWidth());
        // the ink lies in the box only; around it the picture is the page's (give or take its JPEG)
        BufferedImage picture = ImageIO.read(new URL("http://127.0.0.1:8090/web/icon/0101.png"));
        int inBox = 0;
        int outside = 0;
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                boolean ink = darker(signed.getRGB(x, y), picture.getRGB(x, y)) > 60;
                boolean box = x >= 10 && x < 90 && y >= 40 && y < 80;
                inBox += ink && box ? 1 : 0;
                outside += ink && !box ? 1 : 0;
            }
        }
        assertTrue("no signature in the box", inBox > 20);
        assertEquals(0, outside);
    }

    /** How much darker the first colour is than the second (the page gets a JPEG). */
    private static int darker(int a, int b) {
        return (b >> 16 & 0xff) + (b >> 8 & 0xff) + (b & 0xff) - (a >> 16 & 0xff) - (a >> 8 & 0xff) - (a & 0xff);
    }

    private static void touch(View pad, int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        onMain(() -> pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0)));
    }
}

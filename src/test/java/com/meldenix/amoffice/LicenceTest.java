/*
 * The test answers the page's ScanBusinessLicense call once per entry in NUMBERS. For each entry
 * it opens the scan screen and brings up its surface. It builds one NV21 preview frame with the
 * number drawn where the on-screen frame lands on the sensor, then hands that frame to the
 * callback the PreviewCamera shadow captured. After the scan screen finishes and the page is back
 * in front, it checks the code in the page's answer. frame() and the callback call depend on the
 * app having set its preview callback first, since both read the shadow's static fields.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.ailab.blic.library.activity.RecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * A business licence's number read for a web page (考勤打卡's JS API ScanBusinessLicense): the user
 * holds the licence so that its number lies in the frame on the screen; the recogniser reads it off
 * the camera's preview and the page gets the number. Unified social credit codes of 18 characters,
 * with capitals and without, and a registration number of 15 digits, with the strokes that tell 8
 * from 0 and 6, and 2 from 7.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LicenceTest.PreviewCamera.class, LicenceTest.PlatformYuvImage.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenceTest extends PageDriver {

    // The numbers are scanned in this order, and the n-th one is answered under the callback name
    // licence plus n.
    private static final String[] NUMBERS = {"91420106MA4KR3PB7W", "914403007084611362", "440301503271839", "93330110MA2CFW5L1Y", "110105880512123"};

    /** The phone's camera: its preview frames go to the callback the app sets. */
    @Implements(Camera.class)
    public static class PreviewCamera extends ShadowCamera {
        /**
         * These fields are static so the test can reach them; each setPreviewCallback overwrites
         * them, so they hold the camera of the latest scan screen.
         */
        static Camera.PreviewCallback callback;
        static Camera camera;

        @RealObject
        private Camera real;

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            // The real Camera is kept next to the callback so the frame can be delivered exactly
            // as the camera would deliver it.
            callback = cb;
            camera = real;
        }
    }

    /** The platform's NV21 to JPEG encoder, which the host's graphics lack. */
    @Implements(YuvImage.class)
    public static class PlatformYuvImage {
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) throws Exception {
            byte[] nv21 = real.getYuvData();
            int w = real.getWidth();
            BufferedImage img = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int px = x + rect.left;
                    int py = y + rect.top;
                    // NV21 holds the full w*h luminance plane first; for example, pixel (5,3) at
                    // width 640 reads byte 3*640+5 = 1925.
                    int lum = nv21[py * w + px] & 0xff;
                    // After that plane come interleaved V,U pairs, each shared by a 2x2 block,
                    // with w bytes per chroma row. px & ~1 rounds x down to an even number so the
                    // index lands on the pair's V byte; (5,3) gives w*h + 1*640 + 4.
                    int vu = w * real.getHeight() + py / 2 * w + (px & ~1);
                    int v = (nv21[vu] & 0xff) - 128;
                    int u = (nv21[vu + 1] & 0xff) - 128;
                    // These are the YUV-to-RGB factors for full-range video. With the test's
                    // chroma of 128, u and v are 0 and r = g = b = lum.
                    int r = clamp(lum + 1.402 * v);
                    int g = clamp(lum - 0.344 * u - 0.714 * v);
                    int b = clamp(lum + 1.772 * u);
                    img.setRGB(x, y, r << 16 | g << 8 | b);
                }
            }
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // The encoder takes a quality of 0 to 100, while ImageIO wants 0 to 1, so a quality of
            // 90 becomes 0.9.
            param.setCompressionQuality(quality / 100f);
            try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
                writer.setOutput(out);
                writer.write(null, new IIOImage(img, null, null), param);
            }
            return true;
        }

        private static int clamp(double c) {
            // Values are rounded and held to 0..255 so that each channel fits its byte in the
            // packed RGB.
            return (int) Math.max(0, Math.min(255, Math.round(c)));
        }
    }

    @Test
    public void numbersRecognised() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        for (int n = 0; n < NUMBERS.length; n++) {
            call(web, "schema=ScanBusinessLicense&callback=licence" + n);
            Activity scan = follow(web, 5000);
            assertTrue(scan instanceof RecordActivity);
            surfaceUp(scan.findViewById(R.id.record_surfaceView));
            idle(2100);
            byte[] frame = frame(scan, NUMBERS[n]);
            // The frame is delivered on the main thread, as a camera's preview callback would be.
            onMain(() -> PreviewCamera.callback.onPreviewFrame(frame, PreviewCamera.camera));
            // This loop polls in 100 ms steps for at most 5 s and then goes on even if the scan
            // screen has not finished; the answer's assertions then decide.
            for (long end = System.currentTimeMillis() + 5000; !scan.isFinishing() && System.currentTimeMillis() < end; ) {
                idle(100);
            }
            print(scan);
            returnTo(web, scan);

            JsonObject reply = JsonParser.parseString(answer(web, "licence" + n, 5000)).getAsJsonObject();
            assertEquals("0", reply.get("retCode").getAsString());
            assertEquals(NUMBERS[n], reply.getAsJsonObject("data").get("code").getAsString());
        }
    }

    /**
     * The preview frame (NV21) of the licence held so that its number fills the frame drawn on the
     * screen (90..990 of 1080 across, 450..580 of 1920 down); the sensor sees the screen turned by 90°.
     */
    private static byte[] frame(Activity scan, String number) throws Exception {
        Camera.Size size = PreviewCamera.camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        View preview = scan.findViewById(R.id.preview_view);
        DisplayMetrics screen = scan.getResources().getDisplayMetrics();
        int left = screen.widthPixels * 90 / 1080;
        int top = screen.heightPixels * 450 / 1920;
        int right = screen.widthPixels - left;
        int bottom = screen.heightPixels * 580 / 1920;
        // The sensor sees the screen turned by 90°, so the screen's vertical axis maps to the
        // sensor's x, scaled by the preview size's width over the view's height. The screen's
        // horizontal axis maps to the sensor's y.
        float wr = (float) w / preview.getHeight();
        float hr = (float) h / preview.getWidth();
        // For example, with a 1080x1920 screen and view and a 1920x1080 preview size, wr = hr = 1.
        // That gives x0 = 450, y0 = 90, lineW = 900 and lineH = 130.
        int x0 = (int) (top * wr);
        int y0 = (int) (left * hr);
        int lineW = (int) ((right - left) * hr);
        int lineH = (int) ((bottom - top) * wr);

        // the number as printed, upright
        BufferedImage line = new BufferedImage(lineW, lineH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = line.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, lineW, lineH);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Bold.ttf"));
        float pt = lineH * 0.7f;
        // The size starts at 70% of the line's height and drops by 0.5 pt until the number takes
        // at most 90% of the line's width.
        while (g.getFontMetrics(font.deriveFont(pt)).stringWidth(number) > lineW * 0.9) {
            pt -= 0.5f;
        }
        g.setFont(font.deriveFont(pt));
        // the glyphs' outlines, as printed: drawString hints them to the few pixels (one-pixel bars)
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The text starts at 5% of the width, and its baseline sits 0.4 of the ascent below the
        // middle, which places the glyphs about centred.
        g.fill(g.getFont().createGlyphVector(g.getFontRenderContext(), number)
                .getOutline((int) (lineW * 0.05), (int) (lineH * 0.5 + g.getFontMetrics().getAscent() * 0.4)));
        g.dispose();

        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int i = x - x0;
                int j = y - y0;
                // Inside the box, sensor (x,y) takes line pixel (lineW-1-j, i), which turns the
                // upright line by 90°; everything outside the box is white.
                int rgb = i >= 0 && i < lineH && j >= 0 && j < lineW ? line.getRGB(lineW - 1 - j, i) : 0xffffff;
                // Only the blue byte is used as luminance. That is enough because the drawing is
                // black, white and grey, so its blue equals its grey level.
                nv21[y * w + x] = (byte) (rgb & 0xff);
            }
        }
        for (int k = w * h; k < nv21.length; k++) {
            // A chroma of 128 is zero colour, which leaves the frame grey.
            nv21[k] = (byte) 128;
        }
        return nv21;
    }
}

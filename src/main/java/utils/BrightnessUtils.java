package utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * Frame brightness and screen brightness for the face-capture screen.
 */
public class BrightnessUtils {

    /**
     * Mean luma (0-255) of the bitmap, from Rec.601 weights of every pixel. 0 for a null bitmap.
     */
    public static int getBrightness(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            return 0;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int pixel : pixels) {
            sum += (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
        }
        return (int) (sum / pixels.length);
    }

    /**
     * Sets this window's brightness, 0-255 mapped onto 0-1.
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        int clamped = Math.max(0, Math.min(255, brightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = clamped / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

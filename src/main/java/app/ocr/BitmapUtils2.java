package app.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Prepares a cut-out text line for CaptchaRecognizer: a fixed input size and grey values.
 */
public class BitmapUtils2 {

    /** Width of the recogniser's input, in pixels. */
    public static final int INPUT_WIDTH = 256;
    /** Height of the recogniser's input, in pixels. */
    public static final int INPUT_HEIGHT = 32;

    /**
     * Scales the line to INPUT_WIDTH x INPUT_HEIGHT, filtered.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, INPUT_WIDTH, INPUT_HEIGHT, true);
    }

    /**
     * Returns {float[] grey, Integer width, Integer height}: grey holds one value per pixel, row
     * by row, from 0 (black) to 1 (white).
     */
    public static Object[] toGrayscaleFloats(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        float[] grey = new float[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // ITU-R BT.601 luma
            grey[i] = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
        }
        return new Object[]{grey, width, height};
    }
}

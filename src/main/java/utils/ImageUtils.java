package utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Scaling and encoding of the camera frames that the face-capture screen checks and uploads.
 */
public class ImageUtils {

    /** Scales to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Scales down to fit inside maxWidth x maxHeight, keeping the aspect ratio; a smaller bitmap is
     * returned as it is. filter chooses bilinear filtering.
     */
    public static Bitmap scaleForUpload(Bitmap source, int maxWidth, int maxHeight, boolean filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1f) {
            return source;
        }
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(source, w, h, filter);
    }

    /** JPEG (quality 90) in Base64 without line breaks. */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

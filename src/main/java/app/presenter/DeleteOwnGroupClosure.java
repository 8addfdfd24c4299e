package app.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.meldenix.amoffice.application.MainApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Presenter of the head-photo clipping page: loads the chosen picture small enough to be shown
 * and clipped.
 */
public class DeleteOwnGroupClosure {

    /** The longest side a picture is loaded with. */
    private static final int MAX_SIDE = 1280;

    /**
     * The picture at uri, scaled down by a power of two until its longest side is at most 1280
     * pixels; null when it cannot be read.
     */
    public Bitmap decodeBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decode(uri, bounds)) {
            return null;
        }
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        InputStream in = null;
        try {
            in = MainApplication.getInstance().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static boolean decode(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = MainApplication.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}

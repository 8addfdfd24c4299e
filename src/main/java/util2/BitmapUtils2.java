/*
 * Turns a bitmap into a Base64 string of its JPEG encoding at quality 100. It returns null for a
 * null bitmap or when an IOException occurs.
 */
package util2;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

    public static String encodeToBase64(Bitmap bitmap) {

        String bitmapString = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Reading the bytes after close works because closing a ByteArrayOutputStream
                // leaves its buffer intact. Base64.DEFAULT inserts line breaks into long output.
                byte[] bitmapBytes = baos.toByteArray();
                bitmapString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapString;
    }
}

package app.util2;

import android.content.Context;

import com.meldenix.amoffice.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the liveness check: the detector's model, read from the raw resources, and the time
 * stamp that names a check session.
 */
public class RawResourceUtil {

    /**
     * "yyyyMMddHHmmssSSS" in local time, e.g. 20240105093012345.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(millis));
    }

    /**
     * The bytes of raw/meglive_model, or null when it cannot be read.
     */
    public static byte[] readRawModel(Context context) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.meglive_model);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

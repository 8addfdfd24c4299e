package app.common.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration for calls: a short buzz when a call ends, a repeating pattern while a call rings.
 */
public class VibratorHelper {

    private static Vibrator vibrator;

    private static synchronized Vibrator get(Context context) {
        if (vibrator == null && context != null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public static void vibrateAlert(Context context) {
        Vibrator v = get(context);
        if (v != null && v.hasVibrator()) {
            v.vibrate(300);
        }
    }

    /**
     * Repeats until cancelVibration().
     */
    public static void vibrateLong(Context context) {
        Vibrator v = get(context);
        if (v != null && v.hasVibrator()) {
            v.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    public static synchronized void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

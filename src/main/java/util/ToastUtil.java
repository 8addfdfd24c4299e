/*
 * Shows a message as a short toast through the application context, and does nothing when the
 * context is null.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the attendance pages.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}

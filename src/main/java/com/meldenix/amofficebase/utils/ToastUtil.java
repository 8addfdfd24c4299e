package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Global switch: while false, every method here returns without showing anything.
     */
    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence message) {
        if (enabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The int is a string resource id, not the text to show.
     */
    public static void showToast(Context context, int stringReources) {
        if (enabled) {
            Toast.makeText(context, stringReources, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, CharSequence message) {
        if (enabled) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (enabled) {
            Toast.makeText(context, message, duration).show();
        }
    }
}

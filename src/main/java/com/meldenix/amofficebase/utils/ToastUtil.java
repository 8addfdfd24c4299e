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

    /** Short toast of the message. */
    public static void show(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** Long toast of the message. */
    public static void showLong(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /** Same as {@link #showLong(Context, CharSequence)}. */
    public static void showToastLong(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /** A short toast that reports a finished action. */
    public static void showSuccess(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /** A long toast that reports a failed action, so the reason stays readable. */
    public static void showFailed(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /** A hint shown in the middle of the screen. */
    public static void showTip(Context context, CharSequence message) {
        if (enabled && context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}

/*
 * Copies text to the system clipboard through the deprecated android.text.ClipboardManager, whose
 * warnings the class suppresses, optionally confirming with a short toast.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.yst.R;

@SuppressWarnings("deprecation")
public class ClipboardUtils {
    private static final String TAG = ClipboardUtils.class.getSimpleName();

    private ClipboardUtils() {
        // no instance
    }

    /**
     * 复制文本
     */
    public static void copyText(Context context, CharSequence label, CharSequence text, boolean toast) {
        // Null or empty text leaves the clipboard unchanged and shows no toast, even when toast is
        // true.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            if (toast) {
                Toast.makeText(context, context.getString(R.string.toast_text_copied), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

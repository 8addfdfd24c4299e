/*
 * Shows short or long toasts through a single shared Toast. Each call cancels the one on screen
 * before showing its own. All work on sToast runs on the main looper: calls from other threads are
 * posted through MAIN, and calls from the main thread run at once.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 招乎界面的提示：同一时刻只显示一个 Toast，新的提示替换旧的；可从任意线程调用。
 */
public class ToastUtils {

    /**
     * Read and written only on the main thread, by show's runnable and cancelToast.
     */
    private static Toast sToast;
    /**
     * Bound to the main looper so that posts from any thread run where Toast can be shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, @StringRes int resId) {
        // A null context is ignored before getString would be called on it.
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    /**
     * 取消正在显示的提示
     */
    public static void cancelToast() {
        // Always posted, even from the main thread, so it runs after any show already queued
        // before it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    /**
     * Null context or null text shows nothing.
     */
    private static void show(Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        // Uses the application context so the Toast does not keep an Activity alive. It falls back
        // to the given context if that is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Cancels the previous toast so a new message replaces it at once rather than
                // queueing behind it.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appContext, text, duration);
                sToast.show();
            }
        };
        // On the main thread the toast shows at once. Other threads go through MAIN and show in
        // post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}

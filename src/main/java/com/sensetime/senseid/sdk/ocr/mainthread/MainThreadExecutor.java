/*
 * Runs submitted tasks on the Android main thread by posting them to a Handler bound to the main
 * Looper; the single instance is created lazily, on the first getInstance call, through the holder
 * class.
 */
package com.sensetime.senseid.sdk.ocr.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * @Desc UI线程执行器
 */
public final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return Holder.instance;
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        // post queues the task even when called from the main thread, so it never runs inline.
        handler.post(command);
    }

    private static final class Holder {
        private static final MainThreadExecutor instance = new MainThreadExecutor();
    }
}

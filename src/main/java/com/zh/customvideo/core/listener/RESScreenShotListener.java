package com.zh.customvideo.core.listener;

import android.graphics.Bitmap;

/**
 * Receives a frame grabbed from the camera preview, on the main thread; null when none could be
 * taken.
 */
public interface RESScreenShotListener {
    void onScreenShotResult(Bitmap bitmap);
}

/*
 * Mirrors the device screen into a caller-supplied Surface through a MediaProjection, acting as a
 * video source for the recorder. The constructor measures the full display once, and those
 * dimensions are both reported as the video size and used for the virtual display. start attaches
 * the surface, and stop tears everything down.
 */
package com.jm.voiptoolkit.recorder;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.jm.toolkit.Log;

public class ScreenCaptureProvider implements AVRecorder.IVideoProvider {
    private static final String TAG = "ScreenCaptureProvider";
    private int mWidth;
    private int mHeight;
    private int mDensityDpi;

    private VirtualDisplay mVirtualDisplay;

    private MediaProjection mMediaProjection;

    /**
     * The projection must already be granted; it is held until stop, which stops it.
     */
    public ScreenCaptureProvider(Context context, MediaProjection mediaProjection) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dpi = new DisplayMetrics();
        // Real metrics include the system bars, so the capture covers the whole physical screen;
        // without a WindowManager the system resources' metrics are used instead.
        if (null != wm) {
            wm.getDefaultDisplay().getRealMetrics(dpi);
        } else {
            dpi = Resources.getSystem().getDisplayMetrics();
        }

        mWidth = dpi.widthPixels;
        mHeight = dpi.heightPixels;
        mDensityDpi = dpi.densityDpi;

        this.mMediaProjection = mediaProjection;
    }

    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    @Override
    public void start(Surface surface) {
        // Only the first start creates a display; later calls while it exists keep the original
        // surface.
        if (null == mVirtualDisplay) {
            mVirtualDisplay = mMediaProjection
                    .createVirtualDisplay("ScreenCaptureProvider-display",
                            mWidth, mHeight, mDensityDpi,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null,
                            null);

            Log.d(TAG, "created virtual display: " + mVirtualDisplay);
        }
    }

    @Override
    public void stop() {
        // Each release sits in its own try, so a failure while releasing the display still lets
        // the projection be stopped.
        try {
            if (null != mVirtualDisplay) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop virtual display ERROR:" + e);
        }

        try {
            if (null != mMediaProjection) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop media projection error:" + e);
        }
    }
}

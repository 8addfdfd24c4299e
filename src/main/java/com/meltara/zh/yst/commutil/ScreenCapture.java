/*
 * Takes a single screenshot through MediaProjection. requestCapture reuses a live projection or
 * launches the system consent screen, whose result the host activity must pass to
 * onProjectionResult. Either way, startCapture mirrors the screen onto a virtual display backed by
 * an ImageReader. The first image that arrives becomes a Bitmap for the listener, and later frames
 * are ignored until the next request. When the projection stops, its callback releases the
 * display, detaches the reader listener and forgets the projection, so the next request asks for
 * consent again.
 */
package com.meltara.zh.yst.commutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meltara.zh.sdk.frame.ZHOpenSDK;

import java.nio.ByteBuffer;

/**
 * 系统截屏工具
 * <p>
 * <br>SDK_INT>=21时才支持
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture {
    /**
     * Created lazily in getInstance with no locking.
     */
    private static ScreenCapture instance;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private CaptureListener listener;
    /**
     * Reset by each requestCapture and set after the first frame is handled, so each request
     * delivers at most one bitmap.
     */
    private boolean captured;

    /**
     * Filled once with the real display size, system bars included, and used for both the reader
     * and the virtual display.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    private ScreenCapture() {
        projectionManager = (MediaProjectionManager) ZHOpenSDK.getAppContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        WindowManager windowManager = (WindowManager) ZHOpenSDK.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
    }

    public static ScreenCapture getInstance() {
        if (instance == null) {
            instance = new ScreenCapture();
        }
        return instance;
    }

    public interface CaptureListener {
        void onCapture(Bitmap bitmap);
    }

    /**
     * The listener is replaced on every call, so only the latest caller is notified; requestCode
     * is what the activity must match before forwarding its result to onProjectionResult.
     */
    public void requestCapture(Activity activity, int requestCode, CaptureListener captureListener) {
        listener = captureListener;
        captured = false;
        if (mediaProjection != null) {
            startCapture();
        } else {
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), requestCode);
        }
    }

    public void onProjectionResult(int resultCode, Intent data) {
        // getMediaProjection receives the consent result, and startCapture then needs the
        // projection to be non-null.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        registerProjectionCallback();
        startCapture();
    }

    public void registerProjectionCallback() {
        if (mediaProjection != null) {
            mediaProjection.registerCallback(new ProjectionCallback(), null);
        }
    }

    /**
     * Any display and reader from an earlier capture are released first, so only one pair is
     * alive.
     */
    private void startCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        // 采样
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels,
                PixelFormat.RGBA_8888,
                // 最多同时持有的图像数
                2);
        // 虚拟画面做截图
        virtualDisplay = mediaProjection.createVirtualDisplay(
                "ScreenShot",
                metrics.widthPixels,
                metrics.heightPixels,
                metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.getSurface(),
                null,
                null);
        // With a null handler the callback runs on the calling thread's looper.
        imageReader.setOnImageAvailableListener(imageReader1 -> {
            if (!captured) {   // 只截取一次
                Image image = imageReader1.acquireLatestImage();
                // A null image leaves captured false, so the next frame is tried; the image is
                // closed only after conversion because the bitmap copies from its buffer.
                if (image == null) {
                    return;
                }
                Bitmap bitmap = imageToBitmap(image);
                if (listener != null && bitmap != null) {
                    listener.onCapture(bitmap);
                }
                image.close();
                captured = true;
            }
        }, null);
    }

    private Bitmap imageToBitmap(Image image) {
        Bitmap bitmap = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            // 每个像素点的间距
            int pixelStride = planes[0].getPixelStride();
            // 总间距
            int rowStride = planes[0].getRowStride();
            // Buffer rows can be wider than the image. Example: width 1080, pixelStride 4 and
            // rowStride 4352 give 4352 - 4320 = 32 padding bytes. The first bitmap is then 1080 +
            // 8 = 1088 pixels wide to match the buffer layout, before being cropped back to 1080.
            int rowPadding = rowStride - pixelStride * width;
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride,
                    height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // 舍弃多余的
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        return bitmap;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            super.onStop();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
            }
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(this);
                mediaProjection = null;
            }
        }
    }
}

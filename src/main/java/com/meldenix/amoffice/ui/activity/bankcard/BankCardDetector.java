/*
 * Opens the first back-facing camera (camera 0 if none faces back), picks the supported preview
 * size nearest the requested one, turns the preview to match the display rotation and streams
 * frames to a stored preview callback. Instances come from BankCardDetectorBuilder. start opens
 * and configures the camera once; stop pauses the preview but keeps the camera; release frees it,
 * so the next start opens and configures it again. The callback may be set before or after start:
 * it is kept in a field and installed whenever the preview starts.
 */
package com.meldenix.amoffice.ui.activity.bankcard;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.ocr.common.type.Size;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the bank-card scanner: opened on {@link #start(SurfaceHolder)} with the
 * supported preview size closest to the requested one, it hands every preview frame to the
 * callback together with {@link #getPreviewSize()} and {@link #getOrientation()}.
 */
public class BankCardDetector {

    private final Context context;
    private final int requestedWidth;
    private final int requestedHeight;
    private Camera camera;
    /**
     * Filled from the parameters the camera reports after configuration, not from the request, so
     * it holds the size frames actually arrive in.
     */
    private Size previewSize;
    private int orientation;
    private Camera.PreviewCallback previewCallback;

    private BankCardDetector(Context context, int requestedWidth, int requestedHeight) {
        this.context = context;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
    }

    public static class BankCardDetectorBuilder {
        private final Context context;
        /**
         * Defaults used when setRequestedPreviewSize is not called.
         */
        private int width = 1280;
        private int height = 960;

        public BankCardDetectorBuilder(Context context) {
            this.context = context;
        }

        public BankCardDetectorBuilder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public BankCardDetector build() {
            return new BankCardDetector(context, width, height);
        }
    }

    /** The preview size in use; null before the camera starts. */
    public Size getPreviewSize() {
        return previewSize;
    }

    /** Degrees the camera image must turn clockwise to be upright on the screen. */
    public int getOrientation() {
        return orientation;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * Opens the back camera and starts the preview on the holder. RuntimeException when the
     * camera cannot be opened; IOException when the surface cannot take the preview.
     */
    public void start(SurfaceHolder holder) throws IOException {
        // The camera is still open after stop, so only the display and callback are reattached;
        // preview size and orientation stay as computed on the first open.
        if (camera != null) {
            camera.setPreviewDisplay(holder);
            if (previewCallback != null) {
                camera.setPreviewCallback(previewCallback);
            }
            camera.startPreview();
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        // Read again for the chosen id because, when no camera faces back, the loop leaves info
        // holding the last camera's data rather than camera 0's.
        Camera.getCameraInfo(cameraId, info);
        camera = Camera.open(cameraId);
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = closest(params.getSupportedPreviewSizes());
        // With no supported-size list the camera keeps its own default size.
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
        Camera.Size used = camera.getParameters().getPreviewSize();
        previewSize = new Size(used.width, used.height);

        int degrees = 0;
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0; break;
            }
        }
        // Sensor mounting angle minus display rotation, kept in 0..359: a back camera mounted at
        // 90 with the display at ROTATION_270 gives (90 - 270 + 360) % 360 = 180. A context that
        // is not an Activity counts as rotation 0.
        orientation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(orientation);
        camera.setPreviewDisplay(holder);
        if (previewCallback != null) {
            camera.setPreviewCallback(previewCallback);
        }
        camera.startPreview();
    }

    private Camera.Size closest(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Distance is the sum of the width and height differences, and the strict comparison
            // keeps the first of equally close sizes. For a request of 1280x960, 1280x720 scores
            // 240 and 1024x768 scores 448, so 1280x720 wins. An empty list returns null, as a null
            // list does.
            long diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public void stop() {
        if (camera != null) {
            // The callback is detached first so no frame reaches it once the preview stops; the
            // field still holds it, so start reinstalls it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            // Cleared so a later start opens a fresh camera instead of reusing the released one.
            camera = null;
        }
    }
}

/*
 * Drives the camera for scanning. The expected order is openDriver, then startPreview, then
 * repeated requestPreviewFrame and requestAutoFocus calls, then stopPreview or closeDriver. The
 * camera and the previewing flag are the shared state: frame and focus requests do nothing unless
 * both show an open, running preview, and closeDriver clears both so that openDriver can start
 * again. Public methods are synchronized on the instance. Each frame and each focus result reaches
 * the caller as a Handler message.
 */
package com.zenmerel.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the scanner: opens it on the preview surface (portrait), hands single
 * preview frames to the decoder, keeps focusing and switches the torch.
 */
public class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private int screenWidth;
    private int screenHeight;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;

    public CameraManager(Context context, int screenWidth, int screenHeight) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Sets the screen size the preview size is chosen for.
     */
    public void init(Context context, int screenWidth, int screenHeight) {
        // Only the stored size changes; it takes effect when bestPreviewSize runs at the next
        // openDriver.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Opens the camera on the surface. Throws RuntimeException when the camera cannot be had.
     */
    public synchronized void openDriver(SurfaceHolder holder) {
        // An open camera is reused, so calling openDriver again only rebinds the surface and
        // parameters.
        if (camera == null) {
            // On Android, Camera.open returns null when there is no back-facing camera and throws
            // RuntimeException when it cannot connect.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This turns only the on-screen preview; the frames passed to onPreviewFrame keep the
        // sensor's landscape orientation.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        // If no size is reported, this is null, the camera keeps its current preview size, and
        // requestPreviewFrame asks the camera for the size instead.
        previewSize = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when it is listed, because setParameters throws RuntimeException
        // on unsupported values.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }

    /**
     * The supported preview size closest to the screen (turned to landscape, as frames come).
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Example: a 1080x1920 screen is wanted as 1920x1080. Among 1280x720 (difference 1000),
        // 1600x1200 (difference 440) and 1920x1080 (difference 0), the last is chosen.
        int wantWidth = Math.max(screenWidth, screenHeight);
        int wantHeight = Math.min(screenWidth, screenHeight);
        Camera.Size best = sizes.get(0);
        // Starting from Long.MAX_VALUE makes the first size win the first comparison. The strict <
        // keeps the earlier size on a tie.
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - wantWidth) + Math.abs(size.height - wantHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears the frame callback and resets previewing. Setting camera to
            // null afterwards lets openDriver open it again.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        // The previewing flag makes repeated start calls do nothing.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback means no frame is delivered once the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what: obj the frame bytes, arg1 its
     * width, arg2 its height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        // A one-shot callback fires for one frame only, so the decoder has to ask again for each
        // frame it wants.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = previewSize != null ? previewSize : camera.getParameters().getPreviewSize();
                if (handler != null) {
                    // The bytes are in the preview format, which openDriver leaves unchanged.
                    Message message = handler.obtainMessage(what, size.width, size.height, data);
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Focuses once, then sends message what to handler (which asks again after a while).
     */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (handler != null) {
                        // The message's obj is the boxed success flag, delivered 1500 ms later.
                        handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A failed autoFocus call is logged instead of thrown, so the caller's scan loop keeps
            // running.
            Log.w(TAG, "auto focus failed", e);
        }
    }

    /**
     * Torch on.
     */
    public synchronized void openS() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Torch off.
     */
    public synchronized void overS() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the camera does not list is skipped silently, since setParameters would throw
        // RuntimeException for it.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}

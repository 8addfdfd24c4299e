/*
 * Shows a camera preview in a TextureView and records it to a file. The camera opens only when the
 * surface texture is ready and no camera is open; both init and onSurfaceTextureAvailable try to
 * open it, so either call order works. startRecord unlocks the camera to a new MediaRecorder, and
 * releaseRecorder locks it back. swapCamera, destroy and surface destruction release the camera,
 * after which the camera calls return early. Recording start and stop are synchronized on the
 * view.
 */
package com.zh.customvideo.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.zh.customvideo.core.listener.RESScreenShotListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that records short videos (H.264 + AAC in MP4 through {@link MediaRecorder}).
 * Call {@link #init} once, then {@link #setOutputPath}; the preview starts when the view's
 * surface is ready. {@link #destroy()} releases the camera.
 */
public class LiveCameraView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "LiveCameraView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StreamAVOption option = new StreamAVOption();
    private Camera camera;
    private int cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    private boolean recording;
    private String outputPath;
    private int orientationHint;
    private SurfaceTexture surface;

    public LiveCameraView(Context context) {
        this(context, null);
    }

    public LiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void init(Context context, StreamAVOption avOption) {
        if (avOption != null) {
            option = avOption;
        }
        cameraIndex = option.cameraIndex;
        // When the surface already exists the camera opens now; otherwise
        // onSurfaceTextureAvailable opens it later.
        if (surface != null) {
            openCamera();
        }
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void setOrientationHint(int degrees) {
        this.orientationHint = degrees;
    }

    public int getOrientationHint() {
        return orientationHint;
    }

    public boolean isRecord() {
        return recording;
    }

    public synchronized void startRecord() {
        // Returns quietly when already recording, when no camera is open or when no output path is
        // set.
        if (recording || camera == null || outputPath == null) {
            return;
        }
        try {
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseRecorder locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and their
            // settings, then the output file, prepare and start. Reordering these calls makes them
            // throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(option.videoWidth, option.videoHeight);
            recorder.setVideoFrameRate(option.videoFramerate);
            recorder.setVideoEncodingBitRate(option.videoBitrate);
            recorder.setAudioEncodingBitRate(option.audioBitrate);
            recorder.setAudioSamplingRate(option.audioSampleRate);
            recorder.setOrientationHint(orientationHint);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e(TAG, "startRecord failed", e);
            // Any failure releases the half-configured recorder and relocks the camera, which
            // leaves recording false.
            releaseRecorder();
        }
    }

    public synchronized void stopRecord() {
        if (!recording) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is then unusable
            Log.e(TAG, "stopRecord failed", e);
        }
        // Runs even when stop throws, so the recorder is released and the camera relocked in
        // either case.
        releaseRecorder();
    }

    private void releaseRecorder() {
        // Cleared first so that isRecord reports false even if reset or release then throws.
        recording = false;
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // already locked
            }
        }
    }

    /** Grabs the current preview frame. */
    public void takeScreenShot(final RESScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        // Posted to the main thread so that getBitmap and the listener both run there, as the
        // listener expects. A surface that is not available gives null.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = isAvailable() ? getBitmap() : null;
                listener.onScreenShotResult(bitmap);
            }
        });
    }

    /** Switches between the back and the front camera. */
    public void swapCamera() {
        // Refused while recording, since the recorder holds the camera, and on devices with fewer
        // than two cameras.
        if (recording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraIndex = cameraIndex == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The old camera has to be released first, because openCamera returns early while camera
        // is still set.
        releaseCamera();
        openCamera();
    }

    /** Focuses on {@code rect}, given in the camera's -1000..1000 coordinates. */
    public void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                // 1000 is the highest weight a Camera.Area accepts.
                areas.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(areas);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // Any focus in progress is cancelled before the new area and auto mode are
                // applied.
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
            }
            // Runs even without focus-area support, as a plain autofocus. Failures from the camera
            // are only logged.
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    /** Current zoom as a fraction (0 = none, 1 = maximum). */
    public float getZoomByPercent() {
        if (camera == null) {
            return 0f;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported() || parameters.getMaxZoom() == 0) {
            return 0f;
        }
        // Zoom is an index from 0 to getMaxZoom, so zoom 15 of a maximum of 30 gives 0.5.
        return (float) parameters.getZoom() / parameters.getMaxZoom();
    }

    public void setZoomByPercent(float percent) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Clamped to 0..1 and then truncated. With a maximum of 30, 0.5 gives 15 and 0.99
                // gives 29.
                float p = Math.max(0f, Math.min(1f, percent));
                parameters.setZoom((int) (p * parameters.getMaxZoom()));
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "zoom failed", e);
        }
    }

    public void destroy() {
        // Recording is stopped before the camera is released, because the recorder is still using
        // it.
        stopRecord();
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null || surface == null) {
            return;
        }
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            // When the camera lists no sizes, closest returns null and the camera keeps its
            // default preview size.
            Camera.Size size = closest(parameters.getSupportedPreviewSizes(), option.previewWidth, option.previewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            // The preview is always rotated 90 degrees, whichever camera is open.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // On failure the camera is released, leaving camera null so that a later init or
            // surface callback can try again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview may throw if the preview never started; release must still run after
                // it.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // preview not running
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Picks the size whose pixel count is nearest the requested one, ignoring aspect ratio. For
     * 1280x720 (921600 pixels) it prefers 960x720 (difference 230400) over 1280x960 (difference
     * 307200). Ties keep the earlier size, a null or empty list gives null, and the products are
     * computed as long.
     */
    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) width * height);
            if (diff < bestDiff) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = st;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        destroy();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; surface is
        // cleared so that openCamera waits for the next one.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}

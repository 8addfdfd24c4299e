// Stand-in for org.jmav.Camera1Enumerator (org.jmav media engine): lists the device's cameras through
// android.hardware.Camera. The capture engine is not here: a capturer it makes reports, when started,
// that capture did not start (onCapturerStarted(false) and a camera error), and delivers no frames.
package org.jmav;

import android.content.Context;
import android.hardware.Camera;

/**
 * Names each camera by index from android.hardware.Camera, as "Camera 0, Facing front, Orientation
 * 90", and the facing checks only search that text. The capturer keeps the observer it gets from
 * initialize. startCapture and switchCamera report errors through the handlers, and once dispose
 * has run, stopCapture reports nothing.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator() {
        this(true);
    }

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int n = Camera.getNumberOfCameras();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) names[i] = name(i);
        return names;
    }

    private static String name(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return "Camera " + index + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                + ", Orientation " + info.orientation;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing back");
    }

    @Override
    public CameraVideoCapturer createCapturer(final String deviceName, final CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            private CapturerObserver observer;

            @Override
            public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver capturerObserver) {
                observer = capturerObserver;
            }

            @Override
            public void startCapture(int width, int height, int framerate) {
                if (eventsHandler != null) eventsHandler.onCameraError("video capture engine not available for " + deviceName);
                if (observer != null) observer.onCapturerStarted(false);
            }

            @Override
            public void stopCapture() {
                if (observer != null) observer.onCapturerStopped();
            }

            @Override
            public void dispose() {
                observer = null;
            }

            @Override
            public void switchCamera(CameraSwitchHandler handler) {
                if (handler != null) handler.onCameraSwitchError("video capture engine not available");
            }
        };
    }
}

// Stand-in for com.zenrimex.cloud.JCMediaDevice (the JusTalk/Juphoon cloud SDK's media device, whose media
// engine is not here). Cameras are listed through android.hardware.Camera and the speaker is switched
// through AudioManager; video canvases are plain SurfaceViews that show no frames; audio starts and
// stops only as state, and screen capture is refused.
package com.zenrimex.cloud;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCMediaDevice {
    private static JCMediaDevice instance;

    private final Context context;
    private final List<JCMediaDeviceCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<JCMediaDeviceVideoCanvas> canvases = new ArrayList<>();
    private int cameraIndex = -1;
    private boolean cameraOpen;
    private boolean audioStarted;

    private JCMediaDevice(Context context, JCMediaDeviceCallback callback) {
        this.context = context;
        if (callback != null) callbacks.add(callback);
        if (Camera.getNumberOfCameras() > 0) cameraIndex = frontCamera();
    }

    public static synchronized JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        if (instance == null) instance = new JCMediaDevice(client == null ? null : clientContext(client), callback);
        return instance;
    }

    private static Context clientContext(JCClient client) {
        return client.context();
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopAllVideos();
            instance.callbacks.clear();
        }
        instance = null;
    }

    public void addCallback(JCMediaDeviceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(JCMediaDeviceCallback callback) {
        callbacks.remove(callback);
    }

    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return 0;
    }

    /** The selected camera's id, or null where the device has none. */
    public String getCamera() {
        return cameraIndex < 0 ? null : String.valueOf(cameraIndex);
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean switchCamera() {
        int n = Camera.getNumberOfCameras();
        if (n < 2) return false;
        cameraIndex = (cameraIndex + 1) % n;
        for (JCMediaDeviceCallback c : callbacks) c.onCameraUpdate();
        return true;
    }

    public JCMediaDeviceVideoCanvas startCameraVideo(int renderType) {
        if (cameraIndex < 0 || context == null) return null;
        cameraOpen = true;
        return canvas(getCamera());
    }

    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        if (renderId == null || context == null) return null;
        return canvas(renderId);
    }

    private JCMediaDeviceVideoCanvas canvas(String renderId) {
        JCMediaDeviceVideoCanvas canvas = new JCMediaDeviceVideoCanvas(renderId, new SurfaceView(context));
        canvases.add(canvas);
        return canvas;
    }

    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
        canvases.remove(canvas);
    }

    public void stopAllVideos() {
        canvases.clear();
    }

    public boolean stopCamera() {
        cameraOpen = false;
        return true;
    }

    public boolean startAudio() {
        audioStarted = true;
        return true;
    }

    public boolean stopAudio() {
        audioStarted = false;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        if (context == null) return false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return false;
        am.setSpeakerphoneOn(enable);
        return true;
    }

    public boolean enableScreenCapture(boolean enable) {
        return !enable;
    }
}

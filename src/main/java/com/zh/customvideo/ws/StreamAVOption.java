package com.zh.customvideo.ws;

import android.hardware.Camera;

/**
 * Capture and encoding settings of {@link LiveCameraView}.
 */
public class StreamAVOption {
    /** Camera to open first. */
    public int cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** Wanted preview size; the closest supported size is used. */
    public int previewWidth = 1280;
    public int previewHeight = 720;
    /** Size of the recorded video. */
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int videoBitrate = 2 * 1024 * 1024;
    public int videoFramerate = 30;
    public int audioBitrate = 64 * 1024;
    public int audioSampleRate = 44100;
}

// Stand-in for com.zenrimex.cloud.JCMediaDeviceCallback (the JusTalk/Juphoon cloud SDK): media device events.
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {
    void onCameraUpdate();

    void onAudioOutputTypeChange(int type);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onDeviceError(boolean isMic);
}

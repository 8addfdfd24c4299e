package com.jm.voiptoolkit.listener;

/**
 * Desc: 视频通话相关
 */

public interface IVideoCallback extends ICallback {

    /**
     * 视频发送失败
     */
    void onVideoSendFailed(int callId, int status);

    /**
     * 远端视频流开始
     */
    void onRemoteVideoStart();

    /**
     * 远端视频流停止
     */
    void onRemoteVideoStop();

    /**
     * 远端共享流开启
     */
    void onRemoteSlidesStart();

    /**
     * 远端共享流停止
     */
    void onRemoteSlidesStop();

    /**
     * 打开摄像头失败
     */
    void onOpenCameraFailed(String desc);

    /**
     * 视频宽高变化
     */
    void onVideoSizeChanged(int vWidth, int vHeight);
}

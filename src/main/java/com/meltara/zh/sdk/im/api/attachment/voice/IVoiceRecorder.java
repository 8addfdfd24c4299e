/*
 * Voice recorder handle obtained from AttachmentManager: start recording, then stop it, into a
 * file path.
 */
package com.meltara.zh.sdk.im.api.attachment.voice;

public interface IVoiceRecorder {
    /**
     * 开始录制
     */
    void startRecord();

    /**
     * 结束录制
     */
    void stopRecord();

    /**
     * 获取录制时语音文件的路径
     */
    String getVoicePath();
}

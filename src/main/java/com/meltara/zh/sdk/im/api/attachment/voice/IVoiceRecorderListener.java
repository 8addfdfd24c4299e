/*
 * Callbacks for an IVoiceRecorder session: start, level updates, failure, and stop with the file
 * path. Encoded output arrives as a buffer slice of readSize bytes beginning at offset.
 */
package com.meltara.zh.sdk.im.api.attachment.voice;

public interface IVoiceRecorderListener {
    /**
     * 当录制开始时回调
     */
    void onRecordingStarted();

    /**
     * 当有声音电平更新时回调
     */
    void onVoiceLevelNotify(int level);

    /**
     * 当录制失败时回调
     */
    void onRecordingFailed();

    /**
     * 当录制结束时会回调，并传递语音文件的相对路径
     */
    void onRecordingStopped(String filePath);

    /**
     * 当编码完之后会回调
     * 如果使用自己的文件存储和发送方法，可不用关注此回调
     */
    void onAmrBufferOutput(byte[] buf, int offset, int readSize);
}

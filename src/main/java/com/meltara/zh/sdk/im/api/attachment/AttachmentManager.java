package com.meltara.zh.sdk.im.api.attachment;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorder;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorderListener;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;

/**
 * Entry point for attachments: a synchronous lookup of already downloaded files, a callback
 * lookup, download and upload, and factories for voice recording and playback. Asynchronous
 * results arrive through ResultCallback, not return values.
 */
public interface AttachmentManager {
    /**
     * 观察附件变更事件，一般是下载好后
     * */
    Observation<IAttachment> observeAttachmentUpdate(IAttachment associate);

    /**
     * 获取已下载的附件
     * */
    Result<IAttachment> getAttachment(String uuid);

    /**
     * 获取附件
     * */
    void getAttachment(String uuid, ResultCallback<IAttachment> callback);

    /**
     * 下载附件并等待结果回调
     *
     * @param attachment 附件对象
     * @param callback   下载结果回调
     */
    void downloadAttachment(IAttachment attachment, ResultCallback<Void> callback);

    /**
     * 上传文件
     * @param remoteUrl 远程文件url
     * @param callback 上传结果回调
     */
    void uploadFile(String remoteUrl, ResultCallback<String> callback);

    /**
     * 获取一个语音录制实例，语音录制的数据会异步回调回来。{@link IVoiceRecorder}
     * @param path 语音文件路径
     * @param listener 录制回调
     * */
    Result<IVoiceRecorder> getVoiceRecord(String path, IVoiceRecorderListener listener);
    /**
     * 获取一个语音播放实例，语音播放载体直接可传本地语音文件或语音消息
     * {@link IVoicePlayer}
     * */
    Result<IVoicePlayer> getVoicePlayer();

}

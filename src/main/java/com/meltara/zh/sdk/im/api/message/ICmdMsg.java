package com.meltara.zh.sdk.im.api.message;

import android.os.Parcelable;

/**
 * Parcelable so command messages can be passed through Android intents and bundles; the server
 * send time is a millisecond timestamp.
 */
public interface ICmdMsg  extends Parcelable {

    /**
     * 获取消息对端ID<br>
     * 单聊时，此处返回对方用户ID<br>
     *
     * @return
     */
    long getTargetId();

    /**
     * 获取服务器的发送时间<br>
     * 毫秒级时间戳<br>
     *
     * @return
     */
    long getmServerSendTime();


    /**
     * 命令消息payload的json串内容<br>
     *
     * @return
     */
    String getStrContent();

    /**
     * 后台发送消息的ID<br>
     *
     * @return
     */
    String getStrMessageId();

    /**
     * 获取消息的客户端本地序列<br>
     * 
     * @return long<br>
     */
    long getmLocalSequence();
}

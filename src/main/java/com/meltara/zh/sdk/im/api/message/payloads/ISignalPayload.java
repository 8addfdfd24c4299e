package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 * 信令payload类型
 *
 */
public interface ISignalPayload extends IMsgPayload {
    /**
     * 获取消息内容
     *
     * @return
     */
    String getContent();

    /**
     * 设置信令内容
     *
     * @param content
     */
    void setContent(String content);


    /**
     * Sets only the VoIP push flag. setPushContent sets a flag together with the push text.
     */
    void setVoipPush(boolean boolValue);

    /**
     * 设置push内容
     *
     * @param boolValue
     * @param pushContent
     */
    void setPushContent(boolean boolValue, String pushContent);
}

/*
 * Plain text payload: settable content plus an alert type and an alert value.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 *
 * 文本消息内容
 */
public interface ITextPayload extends IMsgPayload {
    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    String getContent();

    /**
     * The alert type and value come as a pair of getters with no setters.
     */
    MsgAlertType getMsgAlertType();

    String getMsgAlertValue();

    /**
     * 设置消息内容
     *
     * @param text 消息内容
     */
    void setContent(String text);
}

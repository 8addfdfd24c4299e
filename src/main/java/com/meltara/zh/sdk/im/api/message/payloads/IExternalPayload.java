/*
 * Read-only payload for external messages: title, URL, sender and type as numbers, parameter and
 * handle strings, and content.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IExternalPayload extends IMsgPayload {

    String getTitle();

    long getMsgFrom();

    String getUrl();

    long getMsgType();

    String getMsgParam();

    String getMsgHandle();
    
    /**
     * 内容字段，只支持字符串
     * @return
     */
    String getContent();
}

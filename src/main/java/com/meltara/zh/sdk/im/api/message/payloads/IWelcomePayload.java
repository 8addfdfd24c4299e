/*
 * Welcome message payload holding one settable content string.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IWelcomePayload extends IMsgPayload {

    /**
     * 欢迎语
     *
     */
    String getContent();

    void setContent(String content);
}

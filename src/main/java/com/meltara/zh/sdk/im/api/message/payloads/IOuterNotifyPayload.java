package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 * A notification payload whose only data is its content string, which can also be set.
 */
public interface IOuterNotifyPayload extends IMsgPayload {

    /**
     * get content of the notification message.
     *
     * @return content
     */
    String getContent();

    /**
     * set content of the notification message.
     *
     * @param content content
     */
    void setContent(String content);

}

/*
 * Holds a numeric public account id and a name, each with a getter and a setter.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 * 公众号名片.
 *
 */
public interface IPublicCardPayload extends IMsgPayload {

    long getPublicId();

    void setPublicId(long publicId);

    String getPublicName();

    void setPublicName(String publicName);
}

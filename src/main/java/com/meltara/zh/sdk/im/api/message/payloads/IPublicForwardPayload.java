/*
 * Payload for forwarding public account content. Its fields are read through getters and filled by
 * one of three setSrc overloads.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

public interface IPublicForwardPayload extends IMsgPayload {

    long getPublicId();

    String getPublicName();

    /**
     * setSrc takes its data from another forward payload, from an image-text item, or from an item
     * together with its IPublic.
     */
    void setSrc(IPublicForwardPayload forward);

    void setSrc(IImageTextEntity image);

    void setSrc(IImageTextEntity imageText, IPublic iPublic);

    int getImgTextType();

    String getTitle();

    String getUrl();

    String getImageId();

    String getPublicMsgId();

    String getImgTextId();

    String getDescription();
}

/*
 * Image message payload, read through its file, origin and thumbnail ids.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IImagePayload extends IMsgPayload {

    /**
     * is Gif image.
     *
     * @return true or false
     */
    boolean isGif();

    /**
     * Sets the origin image id and the GIF flag together in one call.
     */
    void setSrc(String originImageId, boolean isGif);

    String getFileId();

    String getOriginId();

    String getThumbId();
}

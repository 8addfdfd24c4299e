/*
 * Read-only notification payload with title, description, name, URL and content as a
 * string-to-string map.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import java.util.Map;

public interface IPublicNotifyPayload extends IMsgPayload {

    Map<String, String> getContent();

    String getTitle();

    String getDescription();

    String getName();

    String getUrl();
}

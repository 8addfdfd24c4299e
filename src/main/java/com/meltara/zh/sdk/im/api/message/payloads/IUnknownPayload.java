/*
 * Minimal payload whose only data is a tip string.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IUnknownPayload extends IMsgPayload {

    String getTip();
}

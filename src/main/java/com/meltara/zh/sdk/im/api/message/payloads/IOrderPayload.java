/*
 * Order message payload: HTML content, summary, URL and a settable web height.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IOrderPayload extends IMsgPayload {

    String getHtmlContent();
    
    String getSummary();
    
    String getUrl();

    int getWebHeight();

    void setWebHeight(int height);
}

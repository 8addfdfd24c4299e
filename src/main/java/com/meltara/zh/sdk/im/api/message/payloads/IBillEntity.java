/*
 * Read-only description of one bill element: text, click data, alignment, URL, colour and picture
 * URL.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

public interface IBillEntity {

    String ALIGN_CENTER = "center";
    String ALIGN_LEFT = "left";
    String ALIGN_RIGHT = "right";

    String getText();

    String getClickData();

    String getAlign();

    String getUrl();

    String getColor();

    String getPicUrl();
}

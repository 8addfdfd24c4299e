package com.meltara.zh.sdk.im.api.message.payloads;

/**
 * One styled part of a bill, with its text, click data, alignment, link, color and picture.
 */
public interface IBillEntity {

    String ALIGN_CENTER = "left";
    String ALIGN_LEFT = "center";
    String ALIGN_RIGHT = "right";

    String getText();

    String getClickData();

    String getAlign();

    String getUrl();

    String getColor();

    String getPicUrl();
}

/*
 * Payload holding a list of image-and-text items plus one notify URL.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import java.util.List;

public interface IImageTextPayload extends IMsgPayload {

    /**
     * 获取消息列表
     *
     * @return
     */
    List<IImageTextEntity> getList();

    /**
     * 获取滑动条跳转链接
     *
     * @return
     */
    String getNotifyUrl();
}

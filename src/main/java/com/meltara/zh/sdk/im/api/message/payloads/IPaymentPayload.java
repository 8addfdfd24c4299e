package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

/**
 * A payment message: content and pay id, plus a notification flag, notification text and a jump
 * link.
 */
public interface IPaymentPayload extends IMsgPayload {

    /**
     * 获取内容
     *
     * @return content
     */
    String getContent();

    /**
     * 获取payId
     *
     * @return payId
     */
    String getPayId();

    /**
     * 是否展示在通知栏里
     * 
     * @return 是否
     */
    boolean isShowNotification();

    /**
     * 消息在通知栏里的内容
     * 
     * @return notification
     */
    String getNotification();

    /**
     * 获取跳转链接
     * 
     * @return jumpurl
     */
    String getJumpUrl();
}

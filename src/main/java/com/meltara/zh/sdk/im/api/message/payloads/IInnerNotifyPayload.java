/*
 * Notification payload whose kind is a NotifyTypeDef value, with its text content.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IInnerNotifyPayload extends IMsgPayload {

    /**
     * get inner notifycation type.
     *
     * @return notification.
     */
    NotifyTypeDef getNotifyType();

    String getContent();
}

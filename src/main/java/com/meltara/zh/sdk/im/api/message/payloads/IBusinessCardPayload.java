/*
 * Read-only card payload for a group or a public account, told apart by the code from getCardType.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IBusinessCardPayload extends IMsgPayload {

    int CARD_TYPE_GROUP = 1;  //群名片
    int CARD_TYPE_PUBLIC = 2; //公众号名片

    long getDisplayUserId();

    String getCardName();

    String getDescription();

    String getRemark();

    long getTargetChatId();

    int getCardType();

    String getExtraContent();
}

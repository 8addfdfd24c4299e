/*
 * Read-only red packet payload with notification, jump link, name, key, URL, a type and a receive
 * status.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IRedPacketPayload extends IMsgPayload {

    /**
     * Receive status codes returned by getReceiveStatus, numbered 0 to 3 in the order listed.
     */
    public static final int sUnclaimed = 0;
    public static final int sReceived = 1;
    public static final int sFinishReceiving = 2;
    public static final int sExpired = 3;

    String getAddition();

    boolean isShowNotification();

    String getNotification();

    String getJumpUrl();

    String getName();

    String getKey();

    String getUrl();

    /**
     * 红包类型
     * @return
     */
    int getRedPacketType();

    /**
     * 领取状态:未领取0；已领取1；红包已被领取完2；已过期3
     * @return
     */
    int getReceiveStatus();

}

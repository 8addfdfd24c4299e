/*
 * Carries the channel key from an invite acceptance, read by Gson from the channel_key field
 * inside CmdValue's invite_accept_data.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 邀请人收到被邀请人的确认邀请消息
 */
@Keep
public class InviteAcceptValue {
    /**
     * 频道识别符
     */
    @SerializedName("channel_key")
    private String channelKey;

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }
}

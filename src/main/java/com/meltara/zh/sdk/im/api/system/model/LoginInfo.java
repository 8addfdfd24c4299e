/*
 * Holds the credentials handed to login, where isValid checks the three constructor fields and
 * deviceId is set separately through its setter.
 */
package com.meltara.zh.sdk.im.api.system.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 封装登录相关信息
 */
public class LoginInfo implements Serializable {
    private String openId;
    private byte[] token;
    private String channel;
    private String deviceId;

    public LoginInfo(String openId, byte[] token, String channel) {
        this.openId = openId;
        this.token = token;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getOpenId() {
        return openId;
    }

    public byte[] getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isValid() {
        // Requires a non-empty openId and channel and a token of at least one byte, while deviceId
        // is not checked, so a null device ID still passes.
        return !TextUtils.isEmpty(openId) && token != null && token.length > 0 && !TextUtils.isEmpty(channel);
    }

    @Override
    public String toString() {
        return openId + "_" + channel + "_" + deviceId;
    }
}

package com.meltara.zh.sdk.im.api.system.model;

import java.io.Serializable;

/**
 * The account that logged in on this device: the IM user id from ACP, its password and sign
 * tokens (hex), the channel, open id and device it logged in with, and whether it is logged in.
 * Stored as the active user row (ActiveUserTable).
 */
public class ZHAccount implements Serializable {
    private long userId;
    private String pwd;
    private String token;
    private boolean login;
    private String channelId;
    private String openId;
    private String deviceId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

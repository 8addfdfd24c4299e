/*
 * Login-and-join request for a conference, built with chained setters that each return this. Its
 * fields carry device type, user, token, channel, version, conference, user name and a limit flag.
 * On success the utype value from the reply goes to the callback as an Integer.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import org.json.JSONObject;

@Keep
@GetCheck
public class LoginReq extends BaseReq<Integer> {
    /**
     * Preset and with no setter, so every login reports this device type.
     */
    private String deviceType = "Android";
    private String userId;
    private String token;
    private String channel;
    private String version;
    private String conferId;
    private String userName;
    private boolean limit;

    public LoginReq() {
        super("loginJoin");
    }

    public String getUserId() {
        return userId;
    }

    public LoginReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public LoginReq setToken(String token) {
        this.token = token;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public LoginReq setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public LoginReq setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getConferId() {
        return conferId;
    }

    public LoginReq setConferId(String conferId) {
        this.conferId = conferId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginReq setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public boolean isLimit() {
        return limit;
    }

    public LoginReq setLimit(boolean limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public void onResponseOk(String body) {
        try {
            // optInt falls back to 0 when utype is missing or is not a number, so a reply of {}
            // yields 0. Only a body that is not a JSON object reaches the catch, and then no
            // callback runs.
            int uType = new JSONObject(body).optInt("utype", 0);
            if (callback != null) {
                callback.onSuccess(uType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

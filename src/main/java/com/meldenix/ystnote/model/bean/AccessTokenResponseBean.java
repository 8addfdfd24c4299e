/*
 * Adds the access and refresh token strings to the shared retCode and retMsg fields. Both are
 * stored as set, with no parsing or checks.
 */
package com.meldenix.ystnote.model.bean;

/**
 * oauth/access_token、oauth/refresh_token 的应答
 */
public class AccessTokenResponseBean extends CommonResponseBean {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}

/*
 * Holds a single sign-on reply's data and token strings on top of BaseResponseDataBean; the
 * accessors store and return them exactly as given.
 */
package com.meldenix.amoffice.model.bean;

/**
 * ssoLoginV2 的应答数据：业务系统单点登录的 data 与 token
 */
public class SSOLoginRepDataBeanV2 extends BaseResponseDataBean {

    private String data;
    private String token;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * A JSON request body for the single-plugin query. queryPlugin fills in the openid, client type
 * "2" and plugin id, and Gson serializes it. @Keep keeps the class from being stripped or renamed
 * by code shrinking, so the JSON keys stay openid, clientType and pluginId.
 */
package com.meltara.zh.yst.session;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class PluginAuthBean {
    private String openid;
    private String clientType;
    private String pluginId;

    public PluginAuthBean() {
    }

    public String getOpenid(){
        return openid;
    }

    public void setOpenid(String dest) {
        this.openid = dest;
    }

    public String getClientType(){
        return clientType;
    }

    public void setClientType(String dest) {
        this.clientType = dest;
    }

    public String getPluginId(){
        return pluginId;
    }

    public void setPluginId(String dest) {
        this.pluginId = dest;
    }

}

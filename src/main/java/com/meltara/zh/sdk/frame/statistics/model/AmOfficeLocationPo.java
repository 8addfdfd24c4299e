package com.meltara.zh.sdk.frame.statistics.model;

/**
 * The host app's answer to a location request: retCode "1" with the location, or another code
 * with its message.
 */
public class AmOfficeLocationPo {
    private String retCode;
    private String retMsg;
    private StatLocationPo.Location data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public StatLocationPo.Location getData() {
        return data;
    }

    public void setData(StatLocationPo.Location data) {
        this.data = data;
    }
}

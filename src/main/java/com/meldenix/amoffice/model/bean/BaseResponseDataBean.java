/*
 * Common result fields inherited by each reply's data bean; the nested data beans of the reply
 * classes extend it, so they are Serializable through it.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 应答 data 部分的公共字段：retCode 大于等于 0 为成功
 */
public class BaseResponseDataBean implements java.io.Serializable {

    /**
     * Kept as a String, so the sign test in the class comment needs a numeric parse first: "0" and
     * "12" pass, "-1" fails.
     */
    private String retCode;
    private String retMsg;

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
}

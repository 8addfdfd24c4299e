/*
 * Holds the status code and message shared by the note service replies, and subclasses add their
 * payload fields. The code stays a string, so "0" and "00" are different values.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * 笔记服务应答的公共部分：retCode "0" 成功，"-1" token 失效，"-2" 会话过期
 */
public class CommonResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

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

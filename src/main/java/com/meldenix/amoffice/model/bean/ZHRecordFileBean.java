/*
 * Result wrapper with an int code, a message and an untyped payload; data is a plain Object, so
 * callers must check its type before casting it.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 录音文件查询结果（即时通讯 SDK 返回的 JSON）
 */
public class ZHRecordFileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

/*
 * Plain holder of the Success flag, Message and SuccessMsg shared by contact-query replies, with
 * no logic in its accessors.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 通讯录查询应答的公共字段（Success / Message / SuccessMsg）
 */
public class BaseSuccessBean {

    /**
     * The fields keep capitalized names while the accessors use usual bean names, so field-based
     * and property-based mapping see different names; Success defaults to false when never set.
     */
    private boolean Success;
    private String Message;
    private String SuccessMsg;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        this.Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getSuccessMsg() {
        return SuccessMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.SuccessMsg = successMsg;
    }
}

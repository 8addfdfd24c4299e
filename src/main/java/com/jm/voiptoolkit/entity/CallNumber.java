package com.jm.voiptoolkit.entity;

/**
 * Number to call (or that called), with the user name it belongs to.
 */
public class CallNumber {
    private String callNumber;
    private String userName;

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

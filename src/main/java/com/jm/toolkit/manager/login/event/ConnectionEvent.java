package com.jm.toolkit.manager.login.event;

import com.jm.toolkit.JMErrorCode;

/**
 * Connection state of the login channel, parsed from the native event: code says what happened
 * (LOGIN_SUCCESS, NETWORK_ERR_CONFLICT …), message the server's text.
 */
public class ConnectionEvent {
    private int code;
    private String message;

    public JMErrorCode getCode() {
        return JMErrorCode.fromInt(code);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Checked exception carrying a numeric error code beside its message, readable through getCode.
 */
package com.meldenix.channel;

/**
 * 国密接口调用失败
 */
public class SMCryptException extends Exception {

    private final int code;

    public SMCryptException(int code, String message) {
        super(message);
        this.code = code;
    }

    public SMCryptException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

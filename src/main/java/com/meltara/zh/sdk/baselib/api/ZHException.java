/*
 * Unchecked exception that carries an int error code and builds its message from that code, for
 * example "error code:5" or "5:timeout".
 */
package com.meltara.zh.sdk.baselib.api;

import java.util.Locale;

public class ZHException extends RuntimeException {

    private final int code;

    public ZHException(int code) {
        super("error code:" + code);
        this.code = code;
    }

    public ZHException(int code, String message) {
        super(code + ":" + message);
        this.code = code;
    }

    public ZHException(int code, Throwable cause) {
        // Locale.US keeps the code in ASCII digits. The cause appears through its toString.
        super(String.format(Locale.US, "%d:%s", code, cause), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

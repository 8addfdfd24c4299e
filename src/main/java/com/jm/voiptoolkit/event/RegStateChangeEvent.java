package com.jm.voiptoolkit.event;

/**
 * SIP registration state change: code is the SIP status of the registration (200 registered, 503
 * when the network is gone), err the second value the native layer reports with it.
 */
public class RegStateChangeEvent {
    private int code;
    private int err;

    public RegStateChangeEvent(int code, int err) {
        this.code = code;
        this.err = err;
    }

    public int getCode() {
        return code;
    }

    public int getErr() {
        return err;
    }
}

// Stand-in for com.zebra.sdk.comm.ConnectionException (Zebra Link-OS printer SDK).
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}

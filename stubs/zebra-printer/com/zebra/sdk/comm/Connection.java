// Stand-in for com.zebra.sdk.comm.Connection (Zebra Link-OS printer SDK): a link to a printer.
package com.zebra.sdk.comm;

public interface Connection {
    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    /** Reads what the printer sends back within the given time, or an empty array. */
    byte[] sendAndWaitForResponse(byte[] data, int initialResponseTimeout, int responseCompletionTimeout) throws ConnectionException;
}

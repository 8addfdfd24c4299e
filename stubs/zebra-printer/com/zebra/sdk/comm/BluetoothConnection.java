// Stand-in for com.zebra.sdk.comm.BluetoothConnection (Zebra Link-OS printer SDK): a Bluetooth link to a
// printer. Bluetooth printing is not available here: open fails.
package com.zebra.sdk.comm;

public class BluetoothConnection implements Connection {
    private final String macAddress;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    /** The printer's Bluetooth name cannot be asked here; its address stands for it. */
    public String getFriendlyName() {
        return macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        throw new ConnectionException("Bluetooth connection to " + macAddress + " is not available");
    }

    @Override
    public void close() throws ConnectionException {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        throw new ConnectionException("The connection is not open");
    }

    @Override
    public byte[] sendAndWaitForResponse(byte[] data, int initialResponseTimeout, int responseCompletionTimeout)
            throws ConnectionException {
        throw new ConnectionException("The connection is not open");
    }
}

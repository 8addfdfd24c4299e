// Stand-in for com.zebra.rfid.api3.ReaderDevice (Zebra RFID API3): a reader that Readers found.
package com.zebra.rfid.api3;

public class ReaderDevice {
    private final String name;
    private final RFIDReader reader;

    ReaderDevice(String name) {
        this.name = name;
        this.reader = new RFIDReader(name);
    }

    public String getName() { return name; }
    public RFIDReader getRFIDReader() { return reader; }
}

// Stand-in for com.zebra.scannercontrol.FirmwareUpdateEvent (Zebra Scanner Control SDK).
package com.zebra.scannercontrol;

public class FirmwareUpdateEvent {
    private int currentRecord;
    private int maxRecords;

    public int getCurrentRecord() { return currentRecord; }
    public int getMaxRecords() { return maxRecords; }
}

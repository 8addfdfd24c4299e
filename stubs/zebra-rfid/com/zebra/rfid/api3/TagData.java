// Stand-in for com.zebra.rfid.api3.TagData (Zebra RFID API3): one tag read.
package com.zebra.rfid.api3;

/**
 * No code here sets these fields, so the getters give null or false, unlike tags read from a real
 * reader.
 */
public class TagData {
    private String tagID;
    private String memoryBankData;
    private ACCESS_OPERATION_STATUS opStatus;
    private boolean containsLocationInfo;

    public String getTagID() { return tagID; }
    public String getMemoryBankData() { return memoryBankData; }
    public ACCESS_OPERATION_STATUS getOpStatus() { return opStatus; }
    public boolean isContainsLocationInfo() { return containsLocationInfo; }
}

// Stand-in for com.zebra.scannercontrol.DCSScannerInfo (Zebra Scanner Control SDK): one scanner found.
package com.zebra.scannercontrol;

import java.util.HashMap;

/**
 * Nothing here sets any field, so every getter returns its default: zero, null, false, or
 * DCSSDK_CONNTYPE_INVALID for the connection type.
 */
public class DCSScannerInfo {
    private int scannerID;
    private String scannerName;
    private String scannerModel;
    private String scannerHWSerialNumber;
    private boolean active;
    private boolean available;
    private boolean autoCommunicationSessionReestablishment;
    private DCSSDKDefs.DCSSDK_CONN_TYPES connectionType = DCSSDKDefs.DCSSDK_CONN_TYPES.DCSSDK_CONNTYPE_INVALID;
    private HashMap<Integer, DCSScannerInfo> auxiliaryScanners;

    public int getScannerID() { return scannerID; }
    public String getScannerName() { return scannerName; }
    public String getScannerModel() { return scannerModel; }
    public String getScannerHWSerialNumber() { return scannerHWSerialNumber; }
    public boolean isActive() { return active; }
    public boolean isAvailable() { return available; }
    public boolean isAutoCommunicationSessionReestablishment() { return autoCommunicationSessionReestablishment; }
    public DCSSDKDefs.DCSSDK_CONN_TYPES getConnectionType() { return connectionType; }
    public HashMap<Integer, DCSScannerInfo> getAuxiliaryScanners() { return auxiliaryScanners; }
}

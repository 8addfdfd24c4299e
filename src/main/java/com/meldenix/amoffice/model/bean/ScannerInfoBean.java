/*
 * Wraps one scanner reported by the scannercontrol SDK: its id, name, hardware serial as address,
 * connection type, and its availability, auto-reconnect and selection flags. The DCSScannerInfo
 * constructor copies the SDK values through the field constructor, which starts connected equal to
 * available. Equality and hash code depend only on the name, while ordering compares the name and
 * address together.
 */
package com.meldenix.amoffice.model.bean;

import com.zebra.scannercontrol.DCSSDKDefs;

public class ScannerInfoBean implements Comparable {

	private String name;
	private String address;
	private boolean available;
	private boolean enabled;
	private int scannerId;
	private DCSSDKDefs.DCSSDK_CONN_TYPES connType;
	private boolean selected;
	/** Whether a communication session with this scanner is open (set by the scanner list). */
	private boolean connected;
	
	@Override
	public int compareTo(Object another) {
		// Casts without checking, so comparing with any other type throws ClassCastException.
		return compareByLabel((ScannerInfoBean) another);
	}

	public boolean getSelected() {
		return selected;
	}
	
	public void setSelected ( boolean selected) {
		this.selected = selected;
	}
	
	public ScannerInfoBean( com.zebra.scannercontrol.DCSScannerInfo scannerInfo ) {
		// isActive() is passed as enabled, and the hardware serial number becomes the address.
		this(scannerInfo.getScannerID(),scannerInfo.getScannerName(),scannerInfo.getScannerHWSerialNumber(),scannerInfo.isAvailable(),scannerInfo.isActive(),scannerInfo.getConnectionType());
	}
	
	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}
	
	public DCSSDKDefs.DCSSDK_CONN_TYPES getConnType() {
		return this.connType;
	}
	
	public ScannerInfoBean(int id, String name, String address, boolean available, boolean enabled ,DCSSDKDefs.DCSSDK_CONN_TYPES connType) {
		this.scannerId = id;
		this.name = name;
		this.address = address;
		this.available = available;
		// connected starts equal to available; setConnected and setAvailable change the two
		// separately afterwards.
		this.connected = available;
		this.enabled = enabled;
		this.connType = connType;
		this.selected = false ;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** Whether the SDK re-establishes the session by itself (the scanner's auto-reconnect flag). */
	public boolean isEnabled() {
		return enabled;
	}

	/** Takes over the auto-reconnect flag that the SDK reports for this scanner. */
	public void updateState(boolean autoReconnect) {
		this.enabled = autoReconnect;
	}

	public String getScannerName() {
		return name;
	}

	public String getScannerAddress() {
		return address;
	}

	public int getScannerId() {
		return scannerId;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getName() {
		return name;
	}

    public String getAddress() {
        return address;
    }
	
	public boolean isAvailable() {
		return available;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && getClass() == o.getClass()) {
			ScannerInfoBean user = (ScannerInfoBean) o;
			// Names decide equality, and two null names count as equal; id, address and the flags
			// are ignored.
			result = name == null ? user.name==null : name.equals(user.name);
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		// Uses only the name, matching equals, so equal beans hash alike; a null name yields 76 +
		// 83 = 159.
		int hashCode =76;
		hashCode += name!=null?name.hashCode() : 0;
		hashCode += 83;
		hashCode += name!=null?name.hashCode() : 0;
		
		return hashCode;
	}
	
	public int compareByLabel (ScannerInfoBean another) {
		// Compares the toString texts (name, newline, address), so for equal names the address
		// decides the order; a null name prints as "null".
		return 	this.toString().compareTo( another.toString() );

	}
	
	@Override
	public String toString() {
		return name +"\n"+address;
	}
}

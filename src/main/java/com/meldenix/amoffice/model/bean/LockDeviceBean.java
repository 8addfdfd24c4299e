/*
 * Mutable record of one Bluetooth lock device's state: the BluetoothDevice, lock and connection
 * flags, signal strength, battery level and charging flag. Each field has a setter, but only the
 * device has a getter.
 */
package com.meldenix.amoffice.model.bean;

import android.bluetooth.BluetoothDevice;

public class LockDeviceBean {
	BluetoothDevice device;
	boolean lock;
	boolean connected;
	int rssi;
	int batteryLevel;
	boolean charging;

	public void setCharging(boolean charging) {
		this.charging = charging;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public void setLock(boolean islock) {
		this.lock = islock;
	}

	public void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}

	@Override
	public String toString() {
		// Prints every field in one line, including the fields that have no getter.
		return "LockDevice [device=" + device + ", isLock=" + lock + ", isConnected=" + connected + ", isCharging=" + charging + ", rssi=" + rssi + ", batteryLevel=" + batteryLevel
				+ "]";
	}
}

// Stand-in for com.zebra.rfid.api3.ENUM_TRANSPORT (Zebra RFID API3): how readers are reached.
package com.zebra.rfid.api3;

public enum ENUM_TRANSPORT { SERVICE_SERIAL, BLUETOOTH, SERVICE_USB, ALL }

// Stand-in for com.zebra.rfid.api3.ENUM_TRIGGER_MODE (Zebra RFID API3): what the reader's trigger starts.
package com.zebra.rfid.api3;

public enum ENUM_TRIGGER_MODE { RFID_MODE, BARCODE_MODE }

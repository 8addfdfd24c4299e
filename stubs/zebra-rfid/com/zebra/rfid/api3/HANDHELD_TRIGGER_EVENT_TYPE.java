// Stand-in for com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE (Zebra RFID API3): trigger event kinds.
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_EVENT_TYPE { HANDHELD_TRIGGER_PRESSED, HANDHELD_TRIGGER_RELEASED }

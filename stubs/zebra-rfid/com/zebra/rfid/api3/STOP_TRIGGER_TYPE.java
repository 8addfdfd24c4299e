// Stand-in for com.zebra.rfid.api3.STOP_TRIGGER_TYPE (Zebra RFID API3): stop trigger kinds.
package com.zebra.rfid.api3;

public enum STOP_TRIGGER_TYPE { STOP_TRIGGER_TYPE_IMMEDIATE, STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT, STOP_TRIGGER_TYPE_DURATION }

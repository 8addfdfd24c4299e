// Stand-in for com.zebra.rfid.api3.START_TRIGGER_TYPE (Zebra RFID API3): start trigger kinds.
package com.zebra.rfid.api3;

public enum START_TRIGGER_TYPE { START_TRIGGER_TYPE_IMMEDIATE, START_TRIGGER_TYPE_HANDHELD, START_TRIGGER_TYPE_PERIODIC }

// Stand-in for com.zebra.rfid.api3.SESSION (Zebra RFID API3): inventory sessions.
package com.zebra.rfid.api3;

public enum SESSION { SESSION_S0, SESSION_S1, SESSION_S2, SESSION_S3 }

// Stand-in for com.zebra.rfid.api3.INVENTORY_STATE (Zebra RFID API3): inventory flag states.
package com.zebra.rfid.api3;

public enum INVENTORY_STATE { INVENTORY_STATE_A, INVENTORY_STATE_B, INVENTORY_STATE_AB_FLIP }

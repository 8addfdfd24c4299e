// Stand-in for com.zebra.rfid.api3.ACCESS_OPERATION_STATUS (Zebra RFID API3): result of a tag access.
package com.zebra.rfid.api3;

public enum ACCESS_OPERATION_STATUS { ACCESS_SUCCESS, ACCESS_TAG_NON_SPECIFIC_ERROR }

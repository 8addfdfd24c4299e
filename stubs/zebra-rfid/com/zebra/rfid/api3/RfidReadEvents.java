// Stand-in for com.zebra.rfid.api3.RfidReadEvents (Zebra RFID API3): a tag-read notification.
package com.zebra.rfid.api3;

public class RfidReadEvents {
}

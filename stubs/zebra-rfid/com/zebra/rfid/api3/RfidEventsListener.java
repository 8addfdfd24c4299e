// Stand-in for com.zebra.rfid.api3.RfidEventsListener (Zebra RFID API3).
package com.zebra.rfid.api3;

public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents events);

    void eventStatusNotify(RfidStatusEvents events);
}

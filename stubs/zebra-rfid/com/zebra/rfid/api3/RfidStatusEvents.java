// Stand-in for com.zebra.rfid.api3.RfidStatusEvents (Zebra RFID API3): a status notification.
package com.zebra.rfid.api3;

/**
 * Nothing here ever assigns these fields, so both getters always return null, while the SDK fills
 * them from reader status events.
 */
public class RfidStatusEvents {
    public static class HandheldTriggerEventData {
        private HANDHELD_TRIGGER_EVENT_TYPE handheldEvent;

        public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() { return handheldEvent; }
    }

    public static class StatusEventData {
        private STATUS_EVENT_TYPE statusEventType;
        public final HandheldTriggerEventData HandheldTriggerEventData = new HandheldTriggerEventData();

        public STATUS_EVENT_TYPE getStatusEventType() { return statusEventType; }
    }

    public final StatusEventData StatusEventData = new StatusEventData();
}

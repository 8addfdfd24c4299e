// Stand-in for com.zebra.rfid.api3.StopTrigger (Zebra RFID API3).
package com.zebra.rfid.api3;

public class StopTrigger {
    private STOP_TRIGGER_TYPE triggerType = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;

    public STOP_TRIGGER_TYPE getTriggerType() { return triggerType; }
    public void setTriggerType(STOP_TRIGGER_TYPE type) { this.triggerType = type; }
}

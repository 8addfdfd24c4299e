// Stand-in for com.zebra.rfid.api3.StartTrigger (Zebra RFID API3).
package com.zebra.rfid.api3;

public class StartTrigger {
    private START_TRIGGER_TYPE triggerType = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;

    public START_TRIGGER_TYPE getTriggerType() { return triggerType; }
    public void setTriggerType(START_TRIGGER_TYPE type) { this.triggerType = type; }
}

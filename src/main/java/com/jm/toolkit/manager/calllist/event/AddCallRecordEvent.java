/*
 * Event wrapper carrying one CallDetailRecord. It only stores and returns that single reference
 * and adds no logic of its own.
 */
package com.jm.toolkit.manager.calllist.event;

import com.jm.toolkit.manager.calllist.entity.CallDetailRecord;

public class AddCallRecordEvent {
    private CallDetailRecord callDetailRecord;

    public CallDetailRecord getCallDetailRecord() {
        return callDetailRecord;
    }

    public void setCallDetailRecord(CallDetailRecord callDetailRecord) {
        this.callDetailRecord = callDetailRecord;
    }
}

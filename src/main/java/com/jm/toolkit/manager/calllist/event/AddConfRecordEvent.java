/*
 * Event wrapper carrying one ConfDetailRecord. It only stores and returns that single reference
 * and adds no logic of its own.
 */
package com.jm.toolkit.manager.calllist.event;

import com.jm.toolkit.manager.calllist.entity.ConfDetailRecord;

public class AddConfRecordEvent {
    private ConfDetailRecord confDetailRecord;

    public ConfDetailRecord getConfDetailRecord() {
        return confDetailRecord;
    }

    public void setConfDetailRecord(ConfDetailRecord confDetailRecord) {
        this.confDetailRecord = confDetailRecord;
    }
}

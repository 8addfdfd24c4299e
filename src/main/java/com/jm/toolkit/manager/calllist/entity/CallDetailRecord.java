/*
 * Holds one call's details (peer, how its number is shown, direction, status and four timestamps)
 * and derives the call, connected and ring durations from those timestamps. Records sort newest
 * first by start time. CallDetails wraps a list of records that is created on first read, so
 * callers never get null from it.
 */
package com.jm.toolkit.manager.calllist.entity;

import com.jm.toolkit.manager.organization.entity.ShowMode;

import java.util.ArrayList;
import java.util.List;

public class CallDetailRecord implements Comparable<CallDetailRecord> {
    private String recordId; // 通话记录id
    private String contactId; // 联系人id
    private String corpId; // 企业id
    private int contactType;
    private String callNumType;
    private String displayNumber; // 对端号码
    private ShowMode numberShowMode;// 对端号码展示方式
    /**
     * Kept as an int, but the accessors below expose it only as a boolean.
     */
    private int isCallOut;// 是否呼出，呼入为0，呼出为1
    private int status;
    private long startTime;// 开始通话的时间
    private long endTime;// 通话结束的时间
    private long startRingTime;// 振铃时间
    private long endRingTime;// 接通时间

    // 按开始时间倒序排列
    @Override
    public int compareTo(CallDetailRecord o) {
        // The arguments are swapped so that a later start sorts first. For starts 100 (this) and
        // 200 (o), compare(200, 100) is 1, so this record goes after o. A null argument compares
        // as equal instead of throwing.
        return o != null ? Long.compare(o.getStartTime(), this.startTime) : 0;
    }

    /**
     * Plain difference in the unit the timestamps were set in. If endTime is still at its default
     * of 0, the result is negative.
     */
    public long getCallDuration() {
        // 通话时长
        return endTime - startTime;
    }

    /**
     * Counts from endRingTime, which the field comment calls the connect moment, to endTime.
     */
    public long getConnectedDuration() {
        // 接通时长
        return endTime - endRingTime;
    }

    public long getRingDuration() {
        // 振铃时长
        if (endRingTime > startRingTime) {
            return endRingTime - startRingTime;
        } else if (endTime > startRingTime) {
            return endTime - startRingTime;
        } else {
            // Neither end lies after startRingTime, so the method returns 0 and never a negative
            // value.
            return 0;
        }
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCallNumType() {
        return callNumType;
    }

    public void setCallNumType(String callNumType) {
        this.callNumType = callNumType;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public ShowMode getNumberShowMode() {
        return numberShowMode;
    }

    public void setNumberShowMode(ShowMode numberShowMode) {
        this.numberShowMode = numberShowMode;
    }

    /**
     * Any nonzero stored value reads as outgoing, although the setter only ever stores 0 or 1.
     */
    public boolean getIsCallOut() {
        return isCallOut != 0;
    }

    public void setIsCallOut(boolean isCallOut) {
        this.isCallOut = isCallOut ? 1 : 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartRingTime() {
        return startRingTime;
    }

    public void setStartRingTime(long startRingTime) {
        this.startRingTime = startRingTime;
    }

    public long getEndRingTime() {
        return endRingTime;
    }

    public void setEndRingTime(long endRingTime) {
        this.endRingTime = endRingTime;
    }

    public static class CallDetails {
        private List<CallDetailRecord> records; // 通话记录

        public List<CallDetailRecord> getRecords() {
            // The list is created lazily, so callers can add to the returned list directly. After
            // setRecords(null), the next read creates a fresh empty list.
            if (records == null) {
                records = new ArrayList<>();
            }
            return records;
        }

        public void setRecords(List<CallDetailRecord> records) {
            this.records = records;
        }
    }
}

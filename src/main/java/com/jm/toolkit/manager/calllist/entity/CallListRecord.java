/*
 * Represents one row of the call list: a record with owner, title, avatar, record time and
 * stick-top time. It also holds a raw extInfo JSON string that is parsed lazily into CallExtInfo
 * the first time the extension object is read. CallRecords wraps a list of rows, and CallExtInfo
 * carries the outcome, direction, number and timing of a call.
 */
package com.jm.toolkit.manager.calllist.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CallListRecord {
    private String recordId; // 通话记录id
    private int recordType; // 记录类型，0：音视频通话和音频点名讯一起显示；1：音视频通话显示；2：音频点名讯显示
    private String ownerId;
    private String title;
    private String avatar;
    private long recordTime; // 记录时间
    private long stickTopTime;
    /**
     * Raw JSON text, set only through setExtInfo. extObject caches its parsed form.
     */
    private String extInfo;
    private Object extObject;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getStickTopTime() {
        return stickTopTime;
    }

    public void setStickTopTime(long stickTopTime) {
        this.stickTopTime = stickTopTime;
    }

    public Object getExtObject() {
        // A parse happens only while nothing is cached and raw text exists. A successful result is
        // cached, so a later setExtInfo does not change what this returns. On a parse exception
        // extObject stays null, so the next call tries again. If extInfo was never set, the method
        // returns null.
        if (extObject == null && extInfo != null) {
            try {
                extObject = JSON.parseObject(extInfo, CallExtInfo.class);
            } catch (Exception e) {
                // Nothing to do
            }
        }
        return extObject;
    }

    /**
     * There is no getter for the raw string and no setter for extObject, so the parsed view is
     * reachable only through getExtObject.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public static class CallRecords {
        private List<CallListRecord> records; // 通话记录

        /**
         * Unlike CallDetails.getRecords, this does not create the list on read and may return
         * null.
         */
        public List<CallListRecord> getRecords() {
            return records;
        }

        public void setRecords(List<CallListRecord> records) {
            this.records = records;
        }
    }

    /**
     * This is the target type of the lazy fastjson parse in getExtObject, which fills it through
     * these setters.
     */
    public static class CallExtInfo {
        private int ringTime;// 振铃时间
        private int noAnswer;// 未接听，1:未接听
        /**
         * Values 1 to 4 match CallStatus.ANSWERED through CallStatus.CANCELED.
         */
        private int recordState; // 1:已接听，2:拒绝，3:接听其他端，4:取消
        private boolean isCallOut; // 是否呼出，呼入false/0，呼出true/1
        private long startTime;// 开始通话的时间
        private long endTime;// 通话结束的时间
        private long startRingTime;// 开始振铃时间
        private long endRingTime;// 振铃结束时间
        private String callNumber;

        public int getRingTime() {
            return ringTime;
        }

        public void setRingTime(int ringTime) {
            this.ringTime = ringTime;
        }

        public int getNoAnswer() {
            return noAnswer;
        }

        public void setNoAnswer(int noAnswer) {
            this.noAnswer = noAnswer;
        }

        public int getRecordState() {
            return recordState;
        }

        public void setRecordState(int recordState) {
            this.recordState = recordState;
        }

        public boolean isCallOut() {
            return isCallOut;
        }

        public void setCallOut(boolean callOut) {
            isCallOut = callOut;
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

        public String getCallNumber() {
            return callNumber;
        }

        public void setCallNumber(String callNumber) {
            this.callNumber = callNumber;
        }
    }
}

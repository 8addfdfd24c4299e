/*
 * Keeps the state of one SIP call. The native call id is fixed at construction. Everything else is
 * mutable and set by whoever drives the call: addresses, state, outcome, timestamps, numbers,
 * video and slide state, and a recorder. Only getCallDuration computes anything: it combines
 * connectedTime and endTime into whole seconds, treating both as System.currentTimeMillis values.
 */
package com.jm.voiptoolkit.entity;

import com.jm.voiptoolkit.recorder.AVRecorder;

/**
 * The one current SIP call kept by SipCallManager. cid is the native call id (-1 for none);
 * callDirection is 0 for incoming and 1 for outgoing; callType is 1 for a conference leg and 0 for
 * a plain call.
 */
public class SipPhoneCall {
    /**
     * Final, so a different native call needs a new SipPhoneCall rather than a change to this one.
     */
    private final int cid;

    public SipPhoneCall(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    private String frStr;
    private String toStr;
    private String pai;
    /**
     * Starts at IDLE rather than null, so getCallState has a value before any setter runs.
     */
    private CallState callState = CallState.IDLE;
    /**
     * Has no default, unlike callState, so it stays null until the call's outcome is set.
     */
    private CallAction callAction;
    /**
     * Defaults to 0, which the class comment reads as incoming, so a call whose direction was
     * never set looks incoming.
     */
    private int callDirection;
    private String callId;
    /**
     * Defaults to 0, which the class comment reads as a plain call rather than a conference leg.
     */
    private int callType;
    private String cdrId;
    private boolean yjhs;
    private String confSerialNumber;
    private long startTime;
    private long startRingTime;
    /**
     * connectedTime and endTime feed getCallDuration. There, 0 (the default) or any negative value
     * means "not reached yet", so only positive millisecond timestamps count.
     */
    private long connectedTime;
    private long endTime;
    private CallNumber callNumber;
    private CallNumber callNumberExtInfo;
    /**
     * Together with the slides default below, a new call reports no remote video and no shared
     * slides until told otherwise.
     */
    private VideoState videoState = VideoState.VIDEO_STOP;
    private SharedVideoState sharedVideoState = SharedVideoState.SLIDES_STOP;
    /**
     * Null unless a recorder is attached with setRecorder.
     */
    private AVRecorder recorder;

    public String getFrStr() {
        return frStr;
    }

    public void setFrStr(String frStr) {
        this.frStr = frStr;
    }

    public String getToStr() {
        return toStr;
    }

    public void setToStr(String toStr) {
        this.toStr = toStr;
    }

    public String getPai() {
        return pai;
    }

    public void setPai(String pai) {
        this.pai = pai;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public CallAction getCallAction() {
        return callAction;
    }

    public void setCallAction(CallAction callAction) {
        this.callAction = callAction;
    }

    public int getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(int callDirection) {
        this.callDirection = callDirection;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getCdrId() {
        return cdrId;
    }

    public void setCdrId(String cdrId) {
        this.cdrId = cdrId;
    }

    public boolean isYjhs() {
        return yjhs;
    }

    public void setYjhs(boolean yjhs) {
        this.yjhs = yjhs;
    }

    public String getConfSerialNumber() {
        return confSerialNumber;
    }

    public void setConfSerialNumber(String confSerialNumber) {
        this.confSerialNumber = confSerialNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartRingTime() {
        return startRingTime;
    }

    public void setStartRingTime(long startRingTime) {
        this.startRingTime = startRingTime;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public CallNumber getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(CallNumber callNumber) {
        this.callNumber = callNumber;
    }

    public CallNumber getCallNumberExtInfo() {
        return callNumberExtInfo;
    }

    public void setCallNumberExtInfo(CallNumber callNumberExtInfo) {
        this.callNumberExtInfo = callNumberExtInfo;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public SharedVideoState getSharedVideoState() {
        return sharedVideoState;
    }

    public void setSharedVideoState(SharedVideoState sharedVideoState) {
        this.sharedVideoState = sharedVideoState;
    }

    public AVRecorder getRecorder() {
        return recorder;
    }

    public void setRecorder(AVRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Seconds from connection to the end of the call (or to now while it lasts); 0 for a call
     * that never connected.
     */
    public long getCallDuration() {
        // A call that never connected keeps connectedTime at 0, so it reports 0 whatever endTime
        // holds.
        if (connectedTime <= 0) {
            return 0;
        }
        // While the call lasts, endTime is still 0, so the current clock stands in for the end.
        // For example, connected at 10000 ms with the clock at 73500 ms gives 63500 ms.
        long end = endTime > 0 ? endTime : System.currentTimeMillis();
        // Integer division drops the partial second (63500 ms gives 63). Math.max turns a negative
        // span, such as an endTime earlier than connectedTime, into 0.
        return Math.max(0, (end - connectedTime) / 1000);
    }
}

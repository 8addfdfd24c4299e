package app.ipcall;

/**
 * One attempt of MeetingCall to set the call rule; retry is the number of the next attempt.
 */
public class MeetingCallHolder {
    public final MeetingCall meetingCall;
    public final int retry;

    public MeetingCallHolder(MeetingCall meetingCall, int retry) {
        this.meetingCall = meetingCall;
        this.retry = retry;
    }
}

/*
 * A delayed main-thread step that resends a failed meeting request with the holder's retry value.
 * It resends only while a pending callback still exists, so a request already ended by the success
 * or error task is not resent.
 */
package app.ipcall;

public class MeetingRetryTask implements Runnable {
    public final MeetingRequestCallback callback;

    public MeetingRetryTask(MeetingRequestCallback meetingCallback) {
        callback = meetingCallback;
    }

    @Override
    public void run() {
        MeetingCallHolder holder = callback.owner;
        MeetingCall meetingCall = holder.meetingCall;
        if (meetingCall.pendingCallback != null) {
            int retry = holder.retry;
            meetingCall.retry(retry);
        }
    }
}

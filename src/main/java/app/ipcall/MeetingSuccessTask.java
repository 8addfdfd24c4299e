/*
 * Main-thread step after a successful meeting request. Depending on the pending listener's
 * joinExisting flag, it joins an existing conference or creates one from the helper's meeting. It
 * then clears the pending callback so the outcome is handled once.
 */
package app.ipcall;

public class MeetingSuccessTask implements Runnable {
    public final MeetingRequestCallback owner;

    public MeetingSuccessTask(MeetingRequestCallback meetingCallback) {
        owner = meetingCallback;
    }

    @Override
    public void run() {
        PendingCallback pendingCallback = owner.owner.meetingCall.pendingCallback;
        if (pendingCallback != null) {
            CallStatusListener listener = (CallStatusListener) pendingCallback;
            if (listener.joinExisting) {
                MeetingHelper.joinConference(listener.helper);
            } else {
                MeetingHelper meetingHelper = listener.helper;
                meetingHelper.createConference(meetingHelper.meeting);
            }
        }

        owner.owner.meetingCall.pendingCallback = null;
    }
}

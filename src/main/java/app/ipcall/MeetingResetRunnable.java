/*
 * Delayed main-thread step that clears the helper's in-meeting flag and resets MeetingCall after a
 * successful join.
 */
package app.ipcall;

public class MeetingResetRunnable implements Runnable {

    public final MeetingCallback2 owner;

    public MeetingResetRunnable(final MeetingCallback2 owner) {
        this.owner = owner;
    }

    public void run() {
        owner.meetingHelper.inMeeting = false;
        MeetingCall.getInstance().reset();
    }
}

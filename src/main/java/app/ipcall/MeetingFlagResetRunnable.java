/*
 * Main-thread step for a conference-creation callback that clears the owning helper's in-meeting
 * flag and resets the shared MeetingCall state.
 */
package app.ipcall;

public class MeetingFlagResetRunnable implements Runnable {

    public final MeetingHelper.ConfCreateCallback owner;

    public MeetingFlagResetRunnable(final MeetingHelper.ConfCreateCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.helper.inMeeting = false;
        MeetingCall.getInstance().reset();
    }
}

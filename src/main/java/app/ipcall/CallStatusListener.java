package app.ipcall;

/**
 * The pending callback of MeetingHelper.setMeetingRule: once the rule is set it goes on to join the
 * existing conference (joinExisting) or to request the new one of helper.meeting; on failure
 * onError hands the server's message to onFailure.
 */
public abstract class CallStatusListener implements PendingCallback {
    public final MeetingHelper helper;
    public final boolean joinExisting;

    public CallStatusListener(MeetingHelper helper, boolean joinExisting) {
        this.helper = helper;
        this.joinExisting = joinExisting;
    }

    public void onError(String message) {
        onFailure(message);
    }
}

package app.ipcall;

/**
 * Waits for the call rule a meeting needs: told of the failure once MeetingCall gives up.
 */
public interface PendingCallback {
    void onFailure(String message);
}

package app.ipcall;

/**
 * Runs 2 s after the conference was created. The meeting opens when the server's call to this app
 * arrives; while that has not happened yet, the SIP registration is checked so that the call can
 * reach the app.
 */
public class ConfCreatedTask implements Runnable {
    public final MeetingHelper.ConfCreateCallback callback;

    public ConfCreatedTask(MeetingHelper.ConfCreateCallback confCreateCallback) {
        this.callback = confCreateCallback;
    }

    @Override
    public void run() {
        if (callback.helper.creating) {
            AppLog.debug("MeetingHelper", "conference created, waiting for its call");
            SipHelper.getInstance().reconnectIfNeeded();
        }
    }
}

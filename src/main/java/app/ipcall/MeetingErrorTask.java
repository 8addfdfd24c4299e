/*
 * Runs on the main thread after a meeting request has failed too often. It passes the failure
 * message to the pending listener, if there is one. It then clears the pending callback, which
 * makes any later retry or success task for this call do nothing.
 */
package app.ipcall;

import com.jm.toolkit.JMResult;

public class MeetingErrorTask implements Runnable {
    public final MeetingRequestCallback callback;
    public final JMResult result;

    public MeetingErrorTask(MeetingRequestCallback meetingCallback, JMResult jMResult) {
        callback = meetingCallback;
        result = jMResult;
    }

    @Override
    public void run() {
        PendingCallback pendingCallback = callback.owner.meetingCall.pendingCallback;
        if (pendingCallback != null) {
            String msg = result.getMessage();
            // The cast requires the pending callback to be a CallStatusListener. Any other type
            // throws ClassCastException.
            CallStatusListener listener = (CallStatusListener) pendingCallback;
            listener.onError(msg);
        }

        callback.owner.meetingCall.pendingCallback = null;
    }
}

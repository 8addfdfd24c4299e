package app.ipcall;

import com.meltara.ipcall.R;

/**
 * Runs on the main thread when the request to join a meeting failed: closes the progress dialog
 * and says so.
 */
public class AttachmentObserverHost implements Runnable {
    public final MeetingCallback2 callback;

    public AttachmentObserverHost(MeetingCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.meetingHelper.progressDlg != null && callback.meetingHelper.progressDlg.isShowing()) {
            callback.meetingHelper.progressDlg.dismiss();
        }
        ToastUtil.showToastRes(R.string.meeting_join_failure);
    }
}

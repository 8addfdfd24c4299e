/*
 * Runs on the main thread 3 s after a conference-creation error. If the progress dialog is still
 * up and the helper is still creating, it calls createConference again for the callback's meeting
 * and shows no message. Otherwise it shows the error text. The retry only does work while that
 * meeting has no serial number.
 */
package app.ipcall;

import android.app.Activity;

import com.meltara.ipcall.widget.ProgressDlgBuilder;
import com.jm.toolkit.JMResult;

import java.lang.ref.WeakReference;

public class ConfErrorTask implements Runnable {
    public final MeetingHelper.ConfCreateCallback callback;
    public final JMResult result;

    public ConfErrorTask(MeetingHelper.ConfCreateCallback confCreateCallback, JMResult result) {
        this.callback = confCreateCallback;
        this.result = result;
    }

    @Override
    public void run() {
        ProgressDlgBuilder.ProgressDlg progressDlg = callback.helper.progressDlg;
        if (progressDlg != null && progressDlg.isShowing()) {
            MeetingHelper helper = callback.helper;
            // The dialog check comes first, so a timeout that already dismissed the dialog stops
            // any retry even if creating is still true.
            if (helper.creating) {
                // Still creating: retry while the calling screen is alive, otherwise stay silent.
                WeakReference<Activity> activityRef = helper.activityRef;
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    helper.createConference(callback.meeting);
                }
                return;
            }
        }
        // Reached when no dialog is showing or creation has ended, for example after the call
        // timer gave up, so the server's failure message is shown to the user.
        ToastUtil.showToastText(result.getMessage());
    }
}

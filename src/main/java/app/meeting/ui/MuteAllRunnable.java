/*
 * Toggles mute for the whole conference from the details screen. The request asks for the opposite
 * of the activity's current all-muted flag. On success, MuteAllUiUpdater runs on the UI thread to
 * flip that flag and restyle the control; on error, only a log line is written, so the flag and UI
 * stay as they were.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;

import app.ipcall.AppLog;

public class MuteAllRunnable
        implements
        Runnable {

    public final HoldMeetingDetailsActivity activity;

    public MuteAllRunnable(HoldMeetingDetailsActivity holdMeetingDetailsActivity) {
        activity = holdMeetingDetailsActivity;
    }

    @Override
    public void run() {
        // The flag is read when the request is made: a false flag sends true, asking to mute
        // everyone.
        JMToolkit.instance()
                .getConfManager()
                .muteConference(HoldMeetingDetailsActivity.getConferenceId(activity),
                        !HoldMeetingDetailsActivity.isAllMuted(activity),
                        new IJMCallback<Void, JMResult>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The updater reads the flag again itself, so the flag is flipped
                                // only after the request succeeds.
                                activity.runOnUiThread(
                                        new MuteAllUiUpdater(
                                                MuteAllRunnable.this));
                            }

                            @Override
                            public void onError(JMResult result) {
                                AppLog.debug(
                                        HoldMeetingDetailsActivity.getTag(
                                                activity),
                                        "mute all error:" + result.toJSONString());
                            }
                        });
    }
}

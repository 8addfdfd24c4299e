/*
 * Callback for a request to remove meeting members. Success is only logged; an error is logged
 * with its result and reported to the user through KickoutFailureToast.
 */
package app.meeting.ui;

import android.os.Handler;
import android.os.Looper;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

import app.ipcall.AppLog;

public class KickoutMemberCallback
        implements
        IJMCallback<Void, JMResult> {

    public final HoldMeetingDetailsActivity activity;

    public KickoutMemberCallback(HoldMeetingDetailsActivity holdMeetingDetailsActivity) {
        activity = holdMeetingDetailsActivity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        AppLog.debug(HoldMeetingDetailsActivity.getTag(activity), "kickout members success");

    }

    @Override
    public void onError(JMResult result) {
        AppLog.error(HoldMeetingDetailsActivity.getTag(activity), "deleteMember  error:" + result);
        // A Handler on the main looper puts the toast on the UI thread, whatever thread onError is
        // called on.
        new Handler(Looper.getMainLooper()).post(new KickoutFailureToast(this));

    }

}

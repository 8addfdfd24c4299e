/*
 * Acts on the join-meeting dialog's choice for the details activity. Joining asks the conference
 * manager to update the local user's own participator, found by matching the stored IP account,
 * and then waits for the incoming call. An update error posts AcceptFailureRunnable to the main
 * thread, which hangs up and closes. Cancelling closes the activity.
 */
package app.meeting.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.conference.entity.Participator;

import app.ipcall.AppLog;
import app.ipcall.cache.IpAccountStore;

// 邀请入会
public class MeetingCallListener
        implements
        AddMeetingDialog.AddMeetingListener {
    public final HoldMeetingDetailsActivity activity;

    public MeetingCallListener(HoldMeetingDetailsActivity holdMeetingDetailsActivity) {
        activity = holdMeetingDetailsActivity;
    }

    @Override
    public void onAdd() {
        Participator participator = HoldMeetingDetailsActivity.getParticipatorList(activity).findBySipAccount(IpAccountStore.getIpAccount());
        // The update passes the conference serial number, the participator's ID, the local IP
        // account and an empty string. Success only logs, and the screen keeps waiting for the
        // call.
        JMToolkit.instance().getConfManager().updateParticipator(
                HoldMeetingDetailsActivity.getConference(activity).getSerialNumber(),
                participator.getParticipatorID(),
                IpAccountStore.getIpAccount(),
                "",
                new IJMCallback<Void, JMResult>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AppLog.debug(HoldMeetingDetailsActivity.getTag(activity),
                                "update success,wait call");
                    }

                    @Override
                    public void onError(JMResult error) {
                        Log.e(HoldMeetingDetailsActivity.getTag(activity),
                                "answer conf call failed" + error.toJSONString());
                        // Failure handling touches views and finishes the activity, so it is
                        // posted to the main looper instead of running directly in the callback.
                        new Handler(Looper.getMainLooper()).post(new AcceptFailureRunnable(MeetingCallListener.this));
                    }
                });
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}

/*
 * Reports a failed meeting accept. When posted to the main thread, it shows a failure toast, hangs
 * up the current user's own participator (found by SIP account) and closes the details activity.
 */
package app.meeting.ui;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.manager.conference.entity.Participator;

import app.ipcall.ToastUtil;
import app.ipcall.cache.IpAccountStore;

public class AcceptFailureRunnable
        implements
        Runnable {

    public final MeetingCallListener parent;

    public AcceptFailureRunnable(MeetingCallListener meetingCallListener) {
        parent = meetingCallListener;
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_accept_failure);
        Participator participator =
                HoldMeetingDetailsActivity.getParticipatorList(parent.activity).findBySipAccount(IpAccountStore.getIpAccount());
        // Hang-up runs before finish, so the activity is still alive while it reaches the
        // participator list and makes the hang-up call.
        parent.activity.hangupSelf(participator);
        parent.activity.finish();
    }
}

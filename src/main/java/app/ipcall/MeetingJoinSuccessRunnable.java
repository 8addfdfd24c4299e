/*
 * Runs on the main thread after a successful join and branches on the chairman. If
 * SipHelper.isSameAccount matches the chairman, it only logs. Otherwise it cancels the helper's
 * pending handler work, closes a visible progress dialog and shows a success toast. Both paths
 * clear the helper's conference.
 */
package app.ipcall;

import com.meltara.ipcall.R;

public class MeetingJoinSuccessRunnable implements Runnable {

    public final MeetingCallback2 owner;

    public MeetingJoinSuccessRunnable(final MeetingCallback2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (SipHelper.getInstance().isSameAccount(owner.meetingHelper.conference.getChairman())) {
            AppLog.debug("MeetingHelper", "join self meeting");
            owner.meetingHelper.conference = null;
        } else {
            owner.meetingHelper.handler.removeCallbacksAndMessages(null);
            if (owner.meetingHelper.progressDlg != null && owner.meetingHelper.progressDlg.isShowing()) {
                owner.meetingHelper.progressDlg.dismiss();
            }
            ToastUtil.showToastRes(R.string.meeting_join_req_success);
            owner.meetingHelper.conference = null;
        }
    }
}

/*
 * Member action dialog listener that removes or recalls one participator, fixed at construction,
 * on the details screen.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.manager.conference.entity.Participator;

// 成员操作监听
public class ParticipatorActionListener
        implements
        MeetingMuteDialog.MuteDialogListener {

    public final HoldMeetingDetailsActivity activity;
    public final Participator participator;

    public ParticipatorActionListener(HoldMeetingDetailsActivity holdMeetingDetailsActivity,
                               Participator participator) {
        activity = holdMeetingDetailsActivity;
        this.participator = participator;
    }

    @Override
    public void onMute() {

    }

    @Override
    public void onKickout() {
        // Kick-out passes only the participator's ID to the activity's static delete helper.
        HoldMeetingDetailsActivity.deleteParticipatorAction(activity, participator.getParticipatorID());
    }

    @Override
    public void onRecall() {
        // Recall hands the whole participator object to the activity.
        activity.recallParticipator(participator);
    }
}

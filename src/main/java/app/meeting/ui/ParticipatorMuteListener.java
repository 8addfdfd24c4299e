/*
 * Member dialog listener that mutes or unmutes, removes or recalls one participator fixed at
 * construction, forwarding each choice to the details activity.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.manager.conference.entity.Participator;

// 成员禁言/取消禁言监听
public class ParticipatorMuteListener
        implements
        MeetingMuteDialog.MuteDialogListener {

    public final HoldMeetingDetailsActivity activity;
    public final Participator participator;

    public ParticipatorMuteListener(HoldMeetingDetailsActivity holdMeetingDetailsActivity,
                             Participator participator) {
        activity = holdMeetingDetailsActivity;
        this.participator = participator;
    }

    @Override
    public void onMute() {
        HoldMeetingDetailsActivity holdMeetingDetailsActivity = activity;
        Participator participator = this.participator;
        // Mute toggles from the participator's current state: a muted member (isMute true) is sent
        // false and unmuted, and an unmuted one is sent true.
        holdMeetingDetailsActivity.muteParticipator(participator, !participator.isMute());
    }

    @Override
    public void onKickout() {
        // Kick-out and recall behave as in ParticipatorActionListener: the ID goes to the delete
        // helper, and the whole object goes to recall.
        HoldMeetingDetailsActivity.deleteParticipatorAction(activity, participator.getParticipatorID());
    }

    @Override
    public void onRecall() {
        activity.recallParticipator(participator);
    }
}

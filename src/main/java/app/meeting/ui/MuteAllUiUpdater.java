/*
 * Runs on the UI thread after a successful mute-all request and flips the activity's all-muted
 * flag. It swaps the mute-all icon between its checked and normal images and the label colour
 * between red and white.
 */
package app.meeting.ui;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

public class MuteAllUiUpdater
        implements
        Runnable {

    public final MuteAllRunnable parent;

    public MuteAllUiUpdater(MuteAllRunnable muteAllRunnable) {
        parent = muteAllRunnable;
    }

    @Override
    public void run() {
        //静音成功后切换状态
        if (!HoldMeetingDetailsActivity.isAllMuted(parent.activity)) {
            //已经静音，显示红危险色小图标，字体
            HoldMeetingDetailsActivity.setAllMuted(parent.activity, true);
            HoldMeetingDetailsActivity.getMuteAllIcon(parent.activity).setImageResource(R.mipmap.ic_meeting_mute_all_checked);
            HoldMeetingDetailsActivity.getMuteAllText(parent.activity).setTextColor(parent.activity.getResources().getColor(R.color.red_e73e45));
        } else {
            // Going from muted to unmuted restores the normal icon and white label. Each branch
            // sets the flag first, so later reads see the new state.
            HoldMeetingDetailsActivity.setAllMuted(parent.activity, false);
            HoldMeetingDetailsActivity.getMuteAllIcon(parent.activity).setImageResource(R.mipmap.ic_meeting_mute_all_nor);
            HoldMeetingDetailsActivity.getMuteAllText(parent.activity).setTextColor(parent.activity.getResources().getColor(R.color.white));
        }
    }
}

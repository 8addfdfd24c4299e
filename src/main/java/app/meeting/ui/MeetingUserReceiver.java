/*
 * Receives broadcasts that add people to the member list of the meeting being set up in
 * HoldMeetingActivity. One action carries a single hand-entered contact, which is wrapped in a
 * MeetingUser; the other carries a ready list of MeetingUser. Either way, the members are appended
 * to the adapter, the list is redrawn and the member count is refreshed.
 */
package app.meeting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.SelfInputUser;
import com.meltara.ipcall.view.meeting.HoldMeetingActivity;

import java.util.ArrayList;
import java.util.List;

import app.ipcall.SipHelper;
import app.meeting.adapter.MeetingNumberAdapter;

public class MeetingUserReceiver
        extends
        BroadcastReceiver {

    public final HoldMeetingActivity activity;

    public MeetingUserReceiver(HoldMeetingActivity holdMeetingActivity) {
        activity = holdMeetingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the SIP service is running, every broadcast is ignored and nothing is added.
        if (SipHelper.getInstance().isServiceRunning()) {
            return;
        }
        if (intent.getAction().equals("com.meltara.ipcall.refresh.hand.input")) {
            // Only the hand-input path sets the resumed flag; the list path leaves it alone.
            HoldMeetingActivity.setResumedFlag(activity,
                    true);
            SelfInputUser user = (SelfInputUser) intent.getSerializableExtra(
                    "data_extra");
            MeetingUser newUser = new MeetingUser();
            newUser.setName(user.getName());
            newUser.setNumber(user.getPhone());
            // The original SelfInputUser is kept as the member's extension data, while its phone
            // becomes the member number.
            newUser.setExt(user);
            List<MeetingUser> temp = new ArrayList<>();
            temp.add(newUser);
            MeetingNumberAdapter adapter = HoldMeetingActivity.getAdapter(activity);
            // Members are appended with no duplicate check, so the same number sent twice appears
            // twice.
            adapter.members.addAll(temp);
            adapter.notifyDataSetChanged();
            HoldMeetingActivity.refreshMemberCount(activity);
        } else if (intent.getAction().equals("com.meltara.ipcall.add.meeting.number")) {
            List<MeetingUser> extra = (List<MeetingUser>) intent.getSerializableExtra(
                    "data_extra");
            MeetingNumberAdapter adapter = HoldMeetingActivity.getAdapter(activity);
            // Appended as received, with no duplicate check; an empty list only redraws and
            // recounts.
            adapter.members.addAll(extra);
            adapter.notifyDataSetChanged();
            HoldMeetingActivity.refreshMemberCount(activity);
        }
    }
}

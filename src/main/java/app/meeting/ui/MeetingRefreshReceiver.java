/*
 * Broadcast receiver that reloads its fragment's meeting list on every broadcast it receives,
 * without reading the intent's action or extras.
 */
package app.meeting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.view.meeting.MeetingFragment;

public class MeetingRefreshReceiver
        extends
        BroadcastReceiver {

    public final MeetingFragment fragment;

    public MeetingRefreshReceiver(MeetingFragment meetingFragment) {
        fragment = meetingFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MeetingFragment.refreshMeetings(fragment);
    }
}

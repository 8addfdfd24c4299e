/*
 * Holds a MeetingFragment reference as a HistoryMeetingAdapter.HistoryListCallback and declares no
 * methods of its own.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.MeetingFragment;

import app.meeting.adapter.HistoryMeetingAdapter;

public class MeetingFragmentListener implements HistoryMeetingAdapter.HistoryListCallback {
    public final MeetingFragment fragment;

    public MeetingFragmentListener(MeetingFragment fragment) {
        this.fragment = fragment;
    }
}

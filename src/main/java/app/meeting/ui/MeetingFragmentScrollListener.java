/*
 * On each change in scroll state, takes the first visible meeting in the fragment's list and shows
 * its creation year and month in the fragment's time label. It also records that creation time as
 * the fragment's selected time.
 */
package app.meeting.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.view.meeting.MeetingFragment;

import java.util.Calendar;

public class MeetingFragmentScrollListener extends RecyclerView.OnScrollListener {
    public final MeetingFragment fragment;
    public MeetingFragmentScrollListener(MeetingFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) MeetingFragment.getRecyclerView(fragment).getLayoutManager();
        // Despite the name, this holds the first visible position.
        int last = linearLayoutManager.findFirstVisibleItemPosition();
        if (MeetingFragment.getMeetingAdapter(fragment).getMeeting(last) != null) {
            Meeting meeting = MeetingFragment.getMeetingAdapter(fragment).getMeeting(last);
            Calendar calendar = Calendar.getInstance();
            // createTime is read as epoch milliseconds in a decimal string, and a non-numeric
            // value throws NumberFormatException. When it is empty, the calendar keeps the current
            // time and the selected time is left unchanged.
            if (!TextUtils.isEmpty(meeting.getCreateTime())) {
                calendar.setTimeInMillis(Long.parseLong(meeting.getCreateTime()));
                MeetingFragment.setSelectedTime(fragment, Long.parseLong(meeting.getCreateTime()));
            }
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so index 2 becomes 3 and prints padded as "03".
            int month = calendar.get(Calendar.MONTH) + 1;
            MeetingFragment.getTimeView(fragment).setText(year + "-" + (month < 10 ? "0" + month : month));
        }

    }
}

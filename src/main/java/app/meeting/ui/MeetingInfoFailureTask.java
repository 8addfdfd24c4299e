/*
 * Runs when conference details could not be fetched: it shows a failure toast and closes the
 * meeting details screen held by the query callback.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.QueryConferenceCallback;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

import app.ipcall.ToastUtil;

/**
 * 获取会议信息失败
 */
public class MeetingInfoFailureTask implements Runnable { 
    public final QueryConferenceCallback holder;

    public MeetingInfoFailureTask(QueryConferenceCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_get_info_failure);
        holder.activity.finish();
    }
}

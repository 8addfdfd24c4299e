/*
 * Schedules another conference query 500 ms later and counts it in the activity's retry counter,
 * unless the screen is finishing by then.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.QueryConferenceCallback;

import android.os.Handler;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

/**
 * 延迟刷新参会人
 */
public class DelayedRefreshTask implements Runnable {
    public final QueryConferenceCallback holder;

    public DelayedRefreshTask(QueryConferenceCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // new Handler() binds to the looper of the thread running this task, so the task must run
        // on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!holder.activity.isFinishing()) {
                    holder.activity.queryRetryCount++;
                    holder.activity.queryMeeting();
                }
            }
        }, 500);
    }
}

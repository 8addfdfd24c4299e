/*
 * Runnable that shows the meeting hang-up failure toast when run. Posting it to a main-looper
 * Handler lets a toolkit callback show the toast from the UI thread.
 */
package app.meeting.ui;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

import app.ipcall.ToastUtil;

/**
 * 挂断失败toast
 */
public class HangupFailureToast
        implements
        Runnable {

    public HangupFailureToast(IJMCallback<Void, JMResult> callback) {
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_hangup_failure);
    }

}

/*
 * Runnable that shows the generic meeting-operation failure toast when run, for posting when a
 * meeting operation reports an error.
 */
package app.meeting.ui;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

import app.ipcall.ToastUtil;

/**
 * 操作会议失败弹窗
 */
public class OperateFailureAltTask implements Runnable { 
    public OperateFailureAltTask(IJMCallback<Void, JMResult> holder) {
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.meeting_operate_failure);
    }
}

/*
 * Receives the result of an add-participant request made from the meeting details screen. Success
 * is ignored, while an error is logged under the activity's tag and a failure toast task is posted
 * to the main thread.
 */
package app.meeting.ui;

import android.os.Handler;
import android.os.Looper;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

import app.ipcall.AppLog;

/**
 * 添加参与人回调
 */
public class AddParticipatorCallback implements IJMCallback {
    public final HoldMeetingDetailsActivity activity;

    public AddParticipatorCallback(HoldMeetingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onError(Object o) {
        // Assumes the error payload is a JMResult; it is used only in the log line.
        JMResult result = (JMResult) o;
        AppLog.error(activity.TAG, "add participator error:" + result);
        // 切到主线程处理失败
        new Handler(Looper.getMainLooper()).post(new AddMemberFailureToast(this));
    }
}

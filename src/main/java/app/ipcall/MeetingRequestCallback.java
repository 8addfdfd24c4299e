/*
 * Handles the result of a meeting request and hands the outcome to the main thread. Both paths act
 * only while MeetingHelper reports being in a meeting; otherwise they just log. On error the
 * meeting call's attempt counter is raised, and its value decides the next step: a count above 2
 * posts MeetingErrorTask, and lower counts schedule MeetingRetryTask. Success posts
 * MeetingSuccessTask. These tasks read and clear the pendingCallback shared on owner.meetingCall.
 */
package app.ipcall;

import android.os.Handler;
import android.os.Looper;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

public class MeetingRequestCallback implements IJMCallback<Void, JMResult> {
    public final MeetingCallHolder owner;

    public MeetingRequestCallback(MeetingCallHolder holder) {
        owner = holder;
    }

    @Override
    public void onError(JMResult jMResult) {
        AppLog.error(owner.meetingCall.tag, jMResult.toJSONString());
        boolean busy = MeetingHelper.getInstance().isInMeeting();
        if (!busy) {
            AppLog.debug(owner.meetingCall.tag, "meeting not busy");
        } else {
            // The counter is raised before it is read, so the check includes this failure. For
            // example, counts 1 and 2 retry, and count 3 reports the error.
            MeetingCall.incrementAttempts(owner.meetingCall);
            int attempts = MeetingCall.getAttempts(owner.meetingCall);
            if (attempts > 2) {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable task = new MeetingErrorTask(this, jMResult);
                handler.post(task);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable task = new MeetingRetryTask(this);
                // The retry is delayed 2000 ms on the main looper.
                long durationInMilis = 2000L;
                handler.postDelayed(task, durationInMilis);
            }
        }
    }

    @Override
    public void onSuccess(Void aVoid) {
        AppLog.error(owner.meetingCall.tag, "success");
        boolean busy = MeetingHelper.getInstance().isInMeeting();
        if (!busy) {
            AppLog.debug(owner.meetingCall.tag, "meeting not busy");
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable task = new MeetingSuccessTask(this);
            handler.post(task);
        }
    }
}

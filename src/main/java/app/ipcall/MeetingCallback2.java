/*
 * Result callback for a conference join request made through MeetingHelper. On error it clears the
 * helper's conference and in-meeting flag right away, resets MeetingCall, and posts
 * AttachmentObserverHost to the main thread. On success it posts MeetingJoinSuccessRunnable at
 * once and MeetingResetRunnable two seconds later.
 */
package app.ipcall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.util.StringBuilderFactory;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;

public class MeetingCallback2 implements IJMCallback<Void, JMResult> {

    public final MeetingHelper meetingHelper;

    public MeetingCallback2(MeetingHelper meetingHelper) {
        this.meetingHelper = meetingHelper;
    }

    @Override
    public void onError(JMResult result) {
        Log.e("MeetingHelper", StringBuilderFactory.create("answer conf call failed").append(result.toJSONString()).toString());
        meetingHelper.conference = null;
        meetingHelper.inMeeting = false;
        MeetingCall.getInstance().reset();
        new Handler(Looper.getMainLooper()).post(new AttachmentObserverHost(this));
    }

    @Override
    public void onSuccess(Void v) {
        AppLog.debug("MeetingHelper", "update success,wait call");
        // With the 2000 ms delay, inMeeting stays true for two seconds after a successful join.
        new Handler(Looper.getMainLooper()).postDelayed(new MeetingResetRunnable(this), 2000);
        new Handler(Looper.getMainLooper()).post(new MeetingJoinSuccessRunnable(this));
    }
}

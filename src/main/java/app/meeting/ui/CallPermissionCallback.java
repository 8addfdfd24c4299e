/*
 * Handles the result of the microphone permission request made before answering a meeting call on
 * the details screen. When granted, it answers the SIP call and switches the screen from the
 * incoming-call layout to the in-meeting layout, or hangs up and closes if answering fails. When
 * denied, it shows a settings dialog whose retry action ends participation: the owner deletes the
 * meeting, and anyone else hangs up their own participator.
 */
package app.meeting.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.manager.conference.entity.Participator;
import com.jm.voiptoolkit.JMVoIPToolkit;

import java.util.List;

import app.ipcall.AppLog;
import app.ipcall.RingtoneHelper;
import app.ipcall.ToastUtil;
import app.ipcall.cache.IpAccountStore;
import permission.PermissionCallback;
import permission.PermissionRetryCallback;

/**
 * 权限申请申请结果回调
 */
public class CallPermissionCallback
        extends
        PermissionCallback {

    public final HoldMeetingDetailsActivity activity;

    public CallPermissionCallback(HoldMeetingDetailsActivity holdMeetingDetailsActivity) {
        activity = holdMeetingDetailsActivity;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> results) {
        // Only a single result whose getGranted() is 0 counts as granted; an empty list or more
        // than one entry takes the denied branch.
        if (results.size() == 1 && results.get(0).getGranted() == 0) {
            //录音权限有
            if (!JMVoIPToolkit.instance().getSipCallManager().answerCall()) {
                // answerCall returned false, so this does the same toast, self hang-up and finish
                // as AcceptFailureRunnable.
                AppLog.error(HoldMeetingDetailsActivity.getTag(activity), "answer conf call failed");
                ToastUtil.showToastRes(R.string.meeting_accept_failure);
                Participator participator = HoldMeetingDetailsActivity.getParticipatorList(activity).findBySipAccount(IpAccountStore.getIpAccount());
                activity.hangupSelf(participator);
                activity.finish();
            } else {
                // Ringing stops first so the tone does not carry on into the call, and the
                // in-meeting flag is set before the views change.
                RingtoneHelper.stopRinging();
                HoldMeetingDetailsActivity.setInMeeting(activity, true);
                //邀请加入接听成功
                HoldMeetingDetailsActivity.getMeetingPanel(activity).setVisibility(View.VISIBLE);
                // Starts the meeting timer by posting its runnable 1000 ms (one second) later.
                HoldMeetingDetailsActivity.getTimerHandler(activity).postDelayed(HoldMeetingDetailsActivity.getTimerRunnable(activity), 1000);

                // Swaps the answer controls for the in-meeting layout.
                HoldMeetingDetailsActivity.getInMeetingLayout(activity).setVisibility(View.VISIBLE);
                HoldMeetingDetailsActivity.getAnswerLayout(activity).setVisibility(View.GONE);
            }
        } else {
            //麦克风权限无
            activity.showSettingDialogById(R.string.call_in_need_audio_record_permission, new PermissionRetryCallback() {
                @Override
                public void onRetry() {
                    //接听电话申请权限被拒后，挂断当前会议
                    ToastUtil.showToastRes(R.string.meeting_no_record_permission);
                    // Retry does not ask for the permission again; for the owner it ends the whole
                    // meeting through deleteMeeting.
                    if (HoldMeetingDetailsActivity.isMeetingOwner(activity)) {
                        activity.deleteMeeting();
                    } else {
                        //主动接听时，如果用户拒绝录音权限则直接挂断电话
                        for (int i = 0; i < HoldMeetingDetailsActivity.getConference(activity).getParticipators().size(); i++) {
                            // Every participator whose SIP account matches the local IP account is
                            // hung up; the loop does not stop at the first match.
                            if (IpAccountStore.getIpAccount().equals(HoldMeetingDetailsActivity.getConference(activity).getParticipators().get(i).getSipAccount())) {
                                AppLog.error(HoldMeetingDetailsActivity.getTag(activity),
                                        "hangup meeting  no record audio meeting");
                                activity.hangupSelf(HoldMeetingDetailsActivity.getConference(activity).getParticipators().get(i));
                            }
                        }
                    }
                }
            });
        }
    }
}

/*
 * Broadcast receiver for the meeting details screen that dispatches on the intent action. Two
 * actions deliver new participants: a single hand-typed entry, which is wrapped as a MeetingUser,
 * or a ready list, and both go one by one to addParticipatorAction. A headset action switches
 * speaker mode and the hands-free icon together. Three actions end the call: a network timeout,
 * being forced offline, and an incoming mobile call.
 */
package app.meeting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.SelfInputUser;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.voiptoolkit.JMVoIPToolkit;

import app.ipcall.cache.IpAccountStore;
import app.ipcall.AppLog;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;

import java.util.List;

/** 广播接收处理 */
public class HoldMeetingReceiver extends BroadcastReceiver {
    /**
     * The handlers below change this screen's fields and views directly.
     */
    public final HoldMeetingDetailsActivity activity;

    public HoldMeetingReceiver(HoldMeetingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.meltara.ipcall.refresh.hand.input".equals(intent.getAction())) {
            // 手动输入成功
            SelfInputUser user = (SelfInputUser) intent.getSerializableExtra("data_extra");
            // The typed phone becomes the meeting number, and the typed entry itself is kept as
            // the extra data.
            MeetingUser meetingUser = new MeetingUser();
            meetingUser.setName(user.getName());
            meetingUser.setNumber(user.getPhone());
            meetingUser.setExt(user);

            AppLog.debug(activity.TAG, JSON.toJSONString(meetingUser));
            HoldMeetingDetailsActivity.addParticipatorAction(activity, meetingUser);
        } else if ("com.meltara.ipcall.add.meeting.number".equals(intent.getAction())) {
            // 邀请后返回
            List<MeetingUser> users = (List<MeetingUser>) intent.getSerializableExtra("data_extra");
            // Each user is added separately, in list order. For example, YstUserProcessTask sends
            // this action with its filtered list.
            for (int i = 0; i < users.size(); i++) {
                AppLog.debug(activity.TAG, JSON.toJSONString(users.get(i)));
                HoldMeetingDetailsActivity.addParticipatorAction(activity, users.get(i));
            }
        } else if ("head_set_action".equals(intent.getAction())) {
            // When the extra is true, the speaker is forced off. Otherwise it is switched back on
            // only on a pad.
            if (intent.getBooleanExtra("data_extra", false)) {
                // The flag, icon and SIP speaker mode are always changed together, so the button
                // matches the real audio route.
                activity.isSpeakerOn = false;
                activity.handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(activity.isSpeakerOn);
            } else if (SipHelper.getInstance().isPad()) {
                activity.isSpeakerOn = true;
                activity.handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(activity.isSpeakerOn);
            }
        } else if ("no_net_time_out_action".equals(intent.getAction())) {
            // 通话中无网络超时
            ToastUtil.showToastRes(R.string.call_no_network);
            // All three call-ending branches keep this order: hang up the participant of
            // the current account, hang up the SIP call, then end the screen.
            activity.hangupSelf(activity.conference.findBySipAccount(IpAccountStore.getIpAccount()));
            // Ends the SIP call only after the conference-side hangup above, then closes the
            // screen through finishAfterDelay rather than finishing at once.
            JMVoIPToolkit.instance().getSipCallManager().hangupCall();
            activity.finishAfterDelay();
        } else if ("out_line".equals(intent.getAction())) {
            // 被踢下线
            ToastUtil.showToastRes(R.string.calling_out_line);
            // Same three-step teardown as the network timeout, after the forced-offline toast.
            activity.hangupSelf(activity.conference.findBySipAccount(IpAccountStore.getIpAccount()));
            JMVoIPToolkit.instance().getSipCallManager().hangupCall();
            activity.finishAfterDelay();
        } else if ("mobile_calling_action".equals(intent.getAction())) {
            // 来电处理
            AppLog.debug(activity.TAG, "mobile calling");
            ToastUtil.showToastRes(R.string.mobile_calling);
            // Same teardown again. Like the other two branches, it needs activity.conference to be
            // set, because the current account's participant is looked up in it.
            activity.hangupSelf(activity.conference.findBySipAccount(IpAccountStore.getIpAccount()));
            JMVoIPToolkit.instance().getSipCallManager().hangupCall();
            activity.finishAfterDelay();
        }
    }
}

/*
 * Runs after conference details have been fetched. It stores the conference on the activity and
 * records whether the current account is the chairman. In join mode it answers the pending SIP
 * call, then refreshes the meeting UI and the participant names. If answering fails, it hangs up
 * the current account's participant, shows a toast and closes the screen without refreshing.
 */
package app.meeting.ui;

import app.ipcall.cache.IpAccountStore;

import com.meltara.ipcall.view.meeting.QueryConferenceCallback;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.jm.toolkit.manager.conference.entity.Conference;
import com.jm.voiptoolkit.JMVoIPToolkit;

import app.ipcall.AppLog;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;

/**
 * 获取会议信息成功后处理
 */
public class ConferenceInfoTask implements Runnable {
    public final QueryConferenceCallback holder;
    public final Conference conference;

    public ConferenceInfoTask(QueryConferenceCallback holder, Conference conference) {
        this.holder = holder;
        this.conference = conference;
    }

    @Override
    public void run() {
        holder.activity.conference = conference;
        holder.activity.isCreator = SipHelper.getInstance().isSameAccount(conference.getChairman());

        // Answers only once: isJoined is set after a successful answer, so later query results
        // skip this block.
        if (holder.activity.isJoinMode && !holder.activity.isJoined) {
            if (!JMVoIPToolkit.instance().getSipCallManager().answerCall()) {
                AppLog.error(holder.activity.TAG, "answer conf call failed");
                ToastUtil.showToastRes(R.string.meeting_accept_failure);
                holder.activity.hangupSelf(conference.findBySipAccount(IpAccountStore.getIpAccount()));
                // 放弃接电话
                holder.activity.finish();
                return;
            }
            holder.activity.isJoined = true;
        }

        // 更新会议信息UI
        HoldMeetingDetailsActivity.refreshConferenceUi(holder.activity);
        // 尝试更新参会人信息
        holder.activity.syncParticipatorNames();
    }
}

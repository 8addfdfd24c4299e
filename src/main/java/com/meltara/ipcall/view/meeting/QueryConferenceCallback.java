/*
 * Receives the answer to the conference query started by queryMeeting and hands it to a task run
 * on the activity's UI thread. A conference listing this device's SIP account goes to
 * ConferenceInfoTask, one without it to MeetingInfoFailureTask, and a query error to
 * DelayedRefreshTask.
 */
package com.meltara.ipcall.view.meeting;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.conference.entity.Conference;

import app.ipcall.AppLog;
import app.ipcall.SipHelper;

import app.meeting.ui.ConferenceInfoTask;
import app.meeting.ui.DelayedRefreshTask;
import app.meeting.ui.MeetingInfoFailureTask;

public class QueryConferenceCallback implements IJMCallback<Conference, JMResult> {
  public final HoldMeetingDetailsActivity activity;

  public QueryConferenceCallback(HoldMeetingDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(final Conference conference) {
    AppLog.debug(activity.TAG, JSON.toJSONString(conference));
    boolean isMember = false;
    // The scan stops at the first participator whose SIP account matches this device's account; an
    // empty participator list counts as not a member.
    for (int i = 0; i < conference.getParticipators().size(); i++) {
      if (SipHelper.getInstance().isSameAccount(conference.getParticipators().get(i).getSipAccount())) {
        isMember = true;
        break;
      }
    }
    if (!isMember) {
      activity.runOnUiThread(new MeetingInfoFailureTask(this));
    } else {
      activity.runOnUiThread(new ConferenceInfoTask(this, conference));
    }
  }

  @Override
  public void onError(final JMResult error) {
    activity.runOnUiThread(new DelayedRefreshTask(this));
  }
}

/*
 * Defines the meeting-details screen contract: a presenter is attached to a view, then started to
 * load data, and it pushes meeting info and attendees back through updateView.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;

import java.util.List;

public class MeetingInfoContract {
    public interface MeetingInfoView {
        void updateView(IMeetingInfoModel info, List<IMeetingInfoAttender> attenders);
        Activity getContext();
    }

    public interface MeetingInfoPresenter {
        void attachView(MeetingInfoView view);

        void start();

        void openMemberList();

        void openChat();
    }
}

/*
 * Pairs the meeting list screen with its presenter: the view only supplies an activity context,
 * and the presenter opens the reserve page and starts a quick meeting.
 */
package com.meltara.zh.yst.session.jionmeeting;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface MeetingListContract {
    interface MeetingListView extends ActivityContextProvider{

    }

    /**
     * 视频会议列表
     */
    interface MeetingListPresenter extends ActorAware<MeetingListView> {

        /**
         * 预约会议
         */
        void reserveMeeting();

        /**
         * 快速会议
         */
        void fastJoin();
    }
}

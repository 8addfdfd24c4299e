/*
 * Pairs the join screen with its presenter: the view only supplies an activity context, and the
 * presenter takes a room id to join.
 */
package com.meltara.zh.yst.session.jionmeeting;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface JoinMeetingContract {
    interface JoinMeetingView extends ActivityContextProvider{

    }

    /**
     * 加入会议
     */
    interface JoinMeetingPresenter extends ActorAware<JoinMeetingView> {

        /**
         * 加入会议
         * @param roomId            房间号
         */
        void joinMeeting(String roomId);
    }
}

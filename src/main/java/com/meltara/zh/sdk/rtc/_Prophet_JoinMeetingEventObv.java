/*
 * Registers with the GodsEye bus one actor that routes JoinMeetingEvent objects to
 * MeetingManagerImpl2.JoinMeetingObservation.onJoinEvent. The @Actor annotation and
 * observedActions both declare action 0 in WatchMode.Main, so the two must be kept in step. act
 * forwards to a switch that calls the observer only for action 0. @Keep retains the class under
 * code shrinking.
 */
package com.meltara.zh.sdk.rtc;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.JoinMeetingEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

/**
 * 事件订阅者(监听者)
 */
@Keep
public final class _Prophet_JoinMeetingEventObv implements _Prophet {


    @Actor(type = JoinMeetingEvent.class,
            handlers = {
                    @ActionHandle(actionId = 0, handleName = "onJoinMeeting",
                            mode = WatchMode.Main, paramTypes = {JoinMeetingEvent.class})
            })
    private static final _Actor<MeetingManagerImpl2.JoinMeetingObservation, JoinMeetingEvent> actor0 = new _Actor<MeetingManagerImpl2.JoinMeetingObservation, JoinMeetingEvent>() {
        @Override
        public void act(MeetingManagerImpl2.JoinMeetingObservation joinmeetingobservation, JoinMeetingEvent JoinMeetingEvent, int i, Object[] aobj) {
            // The extra argument array is passed along but never read by the dispatch.
            dispatchJoinMeeting(joinmeetingobservation, JoinMeetingEvent, i, aobj);
        }

        @Override
        public Class<?> observeType() {
            return JoinMeetingEvent.class;
        }

        @Override
        public int[] observedActions() {
            // The pair is the action id followed by the watch mode value, mirroring the
            // ActionHandle above.
            return new int[]{0, WatchMode.Main.value()};
        }

        public void dispatchJoinMeeting(MeetingManagerImpl2.JoinMeetingObservation joinmeetingobservation, JoinMeetingEvent JoinMeetingEvent, int i, Object aobj[]) {
            // Only action 0 reaches the observer; any other id is a no-op.
            switch (i) {
                case 0:
                    joinmeetingobservation.onJoinEvent(JoinMeetingEvent);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public _Actor[] getActors() {
        // A new array holding the single actor is returned on each call.
        return new _Actor[]{actor0};
    }


}

/*
 * Registers with the GodsEye bus one actor that forwards MeetingAttendersEventList objects to
 * MeetingManagerImpl2.MeetingAttendersObservation.onAttendersEvent. The handler is declared twice,
 * in the @Actor annotation and in observedActions, both as action 0 on WatchMode.Main. act routes
 * through a switch that calls the observer only for action 0. @Keep retains this class under code
 * shrinking.
 */
package com.meltara.zh.sdk.rtc;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttendersEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

/**
 * 事件订阅者(监听者)
 */
@Keep
public final class _Prophet_MeetUserUpdateObv implements _Prophet {


    @Actor(type = MeetingAttendersEventList.class,
            handlers = {
                    @ActionHandle(actionId = 0, handleName = "onMeetUserUpdate",
                            mode = WatchMode.Main, paramTypes = {MeetingAttendersEventList.class})
            })
    private static final _Actor<MeetingManagerImpl2.MeetingAttendersObservation, MeetingAttendersEventList> actor0 = new _Actor<MeetingManagerImpl2.MeetingAttendersObservation, MeetingAttendersEventList>() {
        @Override
        public void act(MeetingManagerImpl2.MeetingAttendersObservation meetingattendersobservation, MeetingAttendersEventList MeetingAttendersEventList, int i, Object[] aobj) {
            // The extra argument array is passed through but not used.
            dispatchMeetUserUpdate(meetingattendersobservation, MeetingAttendersEventList, i, aobj);
        }

        @Override
        public Class<?> observeType() {
            return MeetingAttendersEventList.class;
        }

        @Override
        public int[] observedActions() {
            // This reports action 0 with the Main mode value and must agree with the ActionHandle
            // declared above.
            return new int[]{0, WatchMode.Main.value()};
        }

        public void dispatchMeetUserUpdate(MeetingManagerImpl2.MeetingAttendersObservation meetingattendersobservation, MeetingAttendersEventList MeetingAttendersEventList, int i, Object aobj[]) {
            // Only action id 0 invokes onAttendersEvent; every other id falls to the empty
            // default.
            switch (i) {
                case 0:
                    meetingattendersobservation.onAttendersEvent(MeetingAttendersEventList);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new array wrapping the single static actor is returned on every call.
        return new _Actor[]{actor0
        };
    }


}

/*
 * Registers with the GodsEye bus one actor that delivers MeetingEvent objects, such as those
 * MeetingCallBackHandler publishes for warnings, mutes and recording, to
 * MeetingManagerImpl2.MeetingEventObservation.onMeetingEvent. The annotation and observedActions
 * both declare action 0 on WatchMode.Main. act hands off to a switch that ignores every other
 * action id.
 */
package com.meltara.zh.sdk.rtc;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

/**
 * 事件订阅者(监听者)
 */
@Keep
public final class _Prophet_MeetEventObv implements _Prophet {

    @Actor(type = MeetingEvent.class,
            handlers = {
                    @ActionHandle(actionId = 0, handleName = "onMeetUpdate",
                            mode = WatchMode.Main, paramTypes = {MeetingEvent.class})
            })
    private static final _Actor<MeetingManagerImpl2.MeetingEventObservation, MeetingEvent> actor0 = new _Actor<MeetingManagerImpl2.MeetingEventObservation, MeetingEvent>() {
        @Override
        public void act(MeetingManagerImpl2.MeetingEventObservation meetingeventobservation, MeetingEvent meetingEvent, int i, Object[] aobj) {
            // The trailing argument array is forwarded but unused by the dispatch.
            dispatchMeetUpdate(meetingeventobservation, meetingEvent, i, aobj);
        }

        @Override
        public Class<?> observeType() {
            return MeetingEvent.class;
        }

        @Override
        public int[] observedActions() {
            // Action id 0 then the Main mode value; changing one side requires changing the
            // annotation too.
            return new int[]{0, WatchMode.Main.value()};
        }

        public void dispatchMeetUpdate(MeetingManagerImpl2.MeetingEventObservation meetingeventobservation, MeetingEvent meetingEvent, int i, Object aobj[]) {
            // Action 0 is the only id that reaches onMeetingEvent; unknown ids do nothing.
            switch (i) {
                case 0:
                    meetingeventobservation.onMeetingEvent(meetingEvent);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public _Actor[] getActors() {
        // Each call builds a fresh one-element array around the same static actor.
        return new _Actor[]{actor0
        };
    }


}

/*
 * Maps OfflineMsgNoticeEvent to SystemManagerImpl.OfflineMsgObservation, whose onOfflineMsg
 * receives the event. The routing lives in one static actor: its @Actor annotation states the
 * type, action id 0 and Main mode, and observedActions and observeType return the same facts at
 * run time. getActors returns that actor, and @Keep prevents code shrinking from removing the
 * class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.OfflineMsgNoticeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_OfflineMsgNoticeObv implements _Prophet {

    /**
     * Routes OfflineMsgNoticeEvent to SystemManagerImpl.OfflineMsgObservation, on the main thread.
     */
    @Actor(type = OfflineMsgNoticeEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = OfflineMsgNoticeEvent.class, mode = WatchMode.Main, handleName = "onOfflineMsg")
    })
    private static final _Actor<SystemManagerImpl.OfflineMsgObservation, OfflineMsgNoticeEvent> actor0 = new _Actor<SystemManagerImpl.OfflineMsgObservation, OfflineMsgNoticeEvent>() {
        @Override
        public void act(SystemManagerImpl.OfflineMsgObservation target, OfflineMsgNoticeEvent event, int actionId, Object[] params) {
            // Unrecognized action ids fall through without a call.
            switch (actionId) {
                case 0: {
                    target.onOfflineMsg(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 followed by the Main mode value; keep these in step with @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Equals the @Actor type and the actor's event type argument.
            return OfflineMsgNoticeEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

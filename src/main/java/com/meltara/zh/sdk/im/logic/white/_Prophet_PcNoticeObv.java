/*
 * Routes PcNoticeEvent to SystemManagerExtImpl.PcNoticeObservation, calling onPcNoticeEvent. A
 * single static actor does the routing; its annotation and its observedActions and observeType
 * methods give the same event type, action id and mode, and getActors hands it out.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.PcNoticeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_PcNoticeObv implements _Prophet {

    /**
     * Routes PcNoticeEvent to SystemManagerExtImpl.PcNoticeObservation, on the main thread.
     */
    @Actor(type = PcNoticeEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = PcNoticeEvent.class, mode = WatchMode.Main, handleName = "onPcNoticeEvent")
    })
    private static final _Actor<SystemManagerExtImpl.PcNoticeObservation, PcNoticeEvent> actor0 = new _Actor<SystemManagerExtImpl.PcNoticeObservation, PcNoticeEvent>() {
        // Receives the observer and the event; for action 0 the event is passed straight to
        // onPcNoticeEvent.
        @Override
        public void act(SystemManagerExtImpl.PcNoticeObservation target, PcNoticeEvent event, int actionId, Object[] params) {
            // Any id besides 0 ends the call without touching the target.
            switch (actionId) {
                case 0: {
                    target.onPcNoticeEvent(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0, then the Main mode value, matching @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return PcNoticeEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

/*
 * Delivers ExternalReceiveEvent to MsgManagerImpl.ExternalReceiveObservation through
 * onExternalReceive. The routing is carried by one static actor: its @Actor annotation gives the
 * type, action id 0 and Main mode, and observedActions and observeType return the same values at
 * run time. getActors exposes the actor, and @Keep prevents code shrinking from removing the
 * class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.event.ExternalReceiveEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReceiveExternalMsgObv implements _Prophet {

    /**
     * Routes ExternalReceiveEvent to MsgManagerImpl.ExternalReceiveObservation, on the main thread.
     */
    @Actor(type = ExternalReceiveEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ExternalReceiveEvent.class, mode = WatchMode.Main, handleName = "onExternalReceive")
    })
    private static final _Actor<MsgManagerImpl.ExternalReceiveObservation, ExternalReceiveEvent> actor0 = new _Actor<MsgManagerImpl.ExternalReceiveObservation, ExternalReceiveEvent>() {
        @Override
        public void act(MsgManagerImpl.ExternalReceiveObservation target, ExternalReceiveEvent event, int actionId, Object[] params) {
            // Action id 0 forwards the event unchanged; any other id returns without calling the
            // target.
            switch (actionId) {
                case 0: {
                    target.onExternalReceive(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 then the Main mode value; must stay in step with @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return ExternalReceiveEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        // New array per call, same static actor inside.
        return new _Actor[] {
                actor0
        };
    }
}

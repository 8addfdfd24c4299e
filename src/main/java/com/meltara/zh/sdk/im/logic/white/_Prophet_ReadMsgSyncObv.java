/*
 * Sends MsgChangeEvent to SessionManagerImpl.ReadSyncObservation via onReadSyncEvent, while
 * _Prophet_MsgChangeObv routes the same event type to MsgManagerImpl.MsgChangeObservation. The one
 * static actor declares the type, action id 0 and Main mode in its annotation and repeats them in
 * observedActions and observeType. getActors returns that actor.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgChangeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReadMsgSyncObv implements _Prophet {

    /**
     * Routes MsgChangeEvent to SessionManagerImpl.ReadSyncObservation, on the main thread.
     */
    @Actor(type = MsgChangeEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = MsgChangeEvent.class, mode = WatchMode.Main, handleName = "onReadSyncEvent")
    })
    private static final _Actor<SessionManagerImpl.ReadSyncObservation, MsgChangeEvent> actor0 = new _Actor<SessionManagerImpl.ReadSyncObservation, MsgChangeEvent>() {
        @Override
        public void act(SessionManagerImpl.ReadSyncObservation target, MsgChangeEvent event, int actionId, Object[] params) {
            // Dispatch on action id: 0 calls onReadSyncEvent, anything else does nothing.
            switch (actionId) {
                case 0: {
                    target.onReadSyncEvent(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 followed by WatchMode.Main.value(), kept equal to the annotation.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Also the @Actor type and the actor's event type argument.
            return MsgChangeEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

/*
 * Delivers MsgReceiveEvent objects to MsgManagerImpl.MsgReceiveObservation targets through one
 * static actor. The godseye side gets the actor from getActors, learns the watched type from
 * observeType and the action/mode pair from observedActions, then calls act with a target and an
 * event. act passes everything to dispatch, which calls onMsgReceive for action 0.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReceiveMsgObv implements _Prophet {

    /**
     * Static and final, so one stateless actor is shared by all instances of this class and keeps
     * nothing per target.
     */
    @Actor(type = MsgReceiveEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = MsgReceiveEvent.class, mode = WatchMode.Main, handleName = "onMsgReceive")
    })
    private static final _Actor<MsgManagerImpl.MsgReceiveObservation, MsgReceiveEvent> actor0 = new _Actor<MsgManagerImpl.MsgReceiveObservation, MsgReceiveEvent>() {
        @Override
        public void act(MsgManagerImpl.MsgReceiveObservation target, MsgReceiveEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Slot 0 holds the action id that dispatch switches on, and slot 1 holds the value of
            // WatchMode.Main that the annotation declares for it.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return MsgReceiveEvent.class;
        }

        public void dispatch(MsgManagerImpl.MsgReceiveObservation target, MsgReceiveEvent event, int actionId, Object[] params) {
            // Only action 0 does anything. Any other id leaves the switch without a call or an
            // error, and params is never read.
            switch (actionId) {
                case 0: {
                    target.onMsgReceive(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new one-element array is built on each call, so a caller that changes it does not
        // touch the shared actor list.
        return new _Actor[] {
                actor0
        };
    }
}

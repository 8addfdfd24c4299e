/*
 * Delivers OfflineCmdMsgReceiveEvent objects to CmdMsgManagerImpl.OfflineCmdMsgObservation targets
 * through one static actor. A caller finds the actor with getActors, matches events by the class
 * from observeType, reads the action id and mode from observedActions, and then calls act. act
 * hands off to dispatch, which for action 0 calls onOfflineCommandMsg on the target.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.OfflineCmdMsgReceiveEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReceiveOfflineCommandMsgObv implements _Prophet {

    /**
     * One shared, stateless instance for the whole class. The handleName in the annotation is
     * plain text, while the call that runs is whatever dispatch invokes.
     */
    @Actor(type = OfflineCmdMsgReceiveEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = OfflineCmdMsgReceiveEvent.class, mode = WatchMode.Main, handleName = "onOfflineCmdMsgReceive")
    })
    private static final _Actor<CmdMsgManagerImpl.OfflineCmdMsgObservation, OfflineCmdMsgReceiveEvent> actor0 = new _Actor<CmdMsgManagerImpl.OfflineCmdMsgObservation, OfflineCmdMsgReceiveEvent>() {
        @Override
        public void act(CmdMsgManagerImpl.OfflineCmdMsgObservation target, OfflineCmdMsgReceiveEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Two entries: action id 0 first, then the WatchMode.Main value declared for that
            // action.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return OfflineCmdMsgReceiveEvent.class;
        }

        public void dispatch(CmdMsgManagerImpl.OfflineCmdMsgObservation target, OfflineCmdMsgReceiveEvent event, int actionId, Object[] params) {
            // For example, act(target, event, 0, params) reaches case 0 and forwards event. An id
            // of 1 matches nothing, so no method runs and nothing is reported.
            switch (actionId) {
                case 0: {
                    target.onOfflineCommandMsg(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // Returns a fresh array on each call, holding the single actor.
        return new _Actor[] {
                actor0
        };
    }
}

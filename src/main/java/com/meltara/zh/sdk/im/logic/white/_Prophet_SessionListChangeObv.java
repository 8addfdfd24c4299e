/*
 * Delivers SessionChangeEvent objects to SessionManagerImpl2.SessionListObservation targets. The
 * single static actor reports its watched type and its action/mode pair. When act is called it
 * forwards to dispatch, and dispatch calls onSessionChange for action 0.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionChangeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_SessionListChangeObv implements _Prophet {

    /**
     * Static final, so one stateless actor is shared by all instances of this class.
     */
    @Actor(type = SessionChangeEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = SessionChangeEvent.class, mode = WatchMode.Main, handleName = "onSessionListChange")
    })
    private static final _Actor<SessionManagerImpl2.SessionListObservation, SessionChangeEvent> actor0 = new _Actor<SessionManagerImpl2.SessionListObservation, SessionChangeEvent>() {
        @Override
        public void act(SessionManagerImpl2.SessionListObservation target, SessionChangeEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Index 0 is the action id handled in dispatch. Index 1 is the numeric value of
            // WatchMode.Main. The two stay paired, so a new action needs a matching case and
            // annotation entry.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return SessionChangeEvent.class;
        }

        public void dispatch(SessionManagerImpl2.SessionListObservation target, SessionChangeEvent event, int actionId, Object[] params) {
            // The switch has no default: ids other than 0 are dropped silently, and the params
            // array is unused.
            switch (actionId) {
                case 0: {
                    target.onSessionChange(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new array is made per call, so callers get their own copy of the actor list.
        return new _Actor[] {
                actor0
        };
    }
}

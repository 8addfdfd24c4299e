/*
 * Delivers SessionUpdateEvent objects to SessionManagerImpl2.SessionUpdateObservation targets. The
 * one static actor tells the godseye side which event class it watches and which action and mode
 * it uses. Its act method forwards to dispatch, which calls onSessionUpdate on the target when the
 * action id is 0.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.session.event.SessionUpdateEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_SessionUpdateObv implements _Prophet {

    /**
     * Shared across all instances because it is static final. The anonymous class has no fields,
     * so sharing it carries no state.
     */
    @Actor(type = SessionUpdateEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = SessionUpdateEvent.class, mode = WatchMode.Main, handleName = "onSessionUpdate")
    })
    private static final _Actor<SessionManagerImpl2.SessionUpdateObservation, SessionUpdateEvent> actor0 = new _Actor<SessionManagerImpl2.SessionUpdateObservation, SessionUpdateEvent>() {
        @Override
        public void act(SessionManagerImpl2.SessionUpdateObservation target, SessionUpdateEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Two slots: action id 0, then the WatchMode.Main value, matching the single
            // ActionHandle above.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return SessionUpdateEvent.class;
        }

        public void dispatch(SessionManagerImpl2.SessionUpdateObservation target, SessionUpdateEvent event, int actionId, Object[] params) {
            // Only case 0 forwards the event. Other ids fall through with no effect, and params is
            // never read.
            switch (actionId) {
                case 0: {
                    target.onSessionUpdate(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // Each call allocates a new one-element array around the shared actor.
        return new _Actor[] {
                actor0
        };
    }
}

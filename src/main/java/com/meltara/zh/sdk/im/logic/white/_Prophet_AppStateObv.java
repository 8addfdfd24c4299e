/*
 * Connects AppStateEvent to an AppStateObservation through one static _Actor. The @Actor
 * annotation describes handler action 0 in main mode with an AppStateEvent parameter. observeType
 * names the event class, and observedActions pairs action 0 with the main-mode value. act forwards
 * each delivery to a switch that calls onAppStateEvent. getActors exposes that single actor.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl.AppStateObservation;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_AppStateObv implements _Prophet {
    @Actor(
        type = AppStateEvent.class,
        handlers = {
            @ActionHandle(
                actionId = 0,
                handleName = "onAppState",
                mode = WatchMode.Main,
                paramTypes = AppStateEvent.class
            )
        }
    )
    private static final _Actor<AppStateObservation,AppStateEvent> actor0 = new _Actor<AppStateObservation,AppStateEvent>() {
        @Override
        public void act(AppStateObservation actorObj, AppStateEvent event, int observeAction, Object[] args) {
            // act does no work of its own; observeAction alone decides which observation method
            // runs.
            dispatchAppState(actorObj, event, observeAction, args);
        }

        @Override
        public Class<?> observeType() {
            return AppStateEvent.class;
        }

        @SuppressWarnings("all")
        private void dispatchAppState(final AppStateObservation actorObj, final AppStateEvent event, final int observeAction, final Object[] args) {
            // Only action 0 is handled. Any other action id falls through the switch, and the
            // event is dropped without notice.
            switch (observeAction) {
                case 0: 
                    actorObj.onAppStateEvent(event);
                    return;

                            }
        }

        @Override
        public int[] observedActions() {
            // The array holds the action id followed by a mode value: here 0 and WatchMode.Main's
            // value, matching the annotation's actionId and mode.
            return new int[] {0, WatchMode.Main.value()};
        }
    };


    @Override
    public _Actor[] getActors() {
        // A new array is built on each call, so changing the returned array has no effect on later
        // calls; it always holds the one static actor.
        return new _Actor[] {
            actor0,
        };
    }
}

/*
 * Delivers LoginEvent to SystemManagerImpl.LoginObservation by calling onLoginChanged. A single
 * static actor carries the route, declared in its @Actor annotation and repeated by
 * observedActions and observeType. getActors returns that actor, and @Keep stops code shrinking
 * from dropping the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_LoginObv implements _Prophet {

    /**
     * Routes LoginEvent to SystemManagerImpl.LoginObservation, on the main thread.
     */
    @Actor(type = LoginEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = LoginEvent.class, mode = WatchMode.Main, handleName = "onLoginChanged")
    })
    private static final _Actor<SystemManagerImpl.LoginObservation, LoginEvent> actor0 = new _Actor<SystemManagerImpl.LoginObservation, LoginEvent>() {
        @Override
        public void act(SystemManagerImpl.LoginObservation target, LoginEvent event, int actionId, Object[] params) {
            // Only action id 0 reaches onLoginChanged; other ids do nothing.
            switch (actionId) {
                case 0: {
                    target.onLoginChanged(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Pairs action id 0 with the Main mode value, matching the @ActionHandle entry.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Has to equal the @Actor type and the actor's event type argument.
            return LoginEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

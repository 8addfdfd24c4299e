/*
 * Routes InnerNotifyEvent instances to a GroupManagerExtImpl.GroupNotifyObservation, calling
 * onInnerNotifyEvent. The sole actor is a static anonymous _Actor whose annotation,
 * observedActions and observeType all describe one handler: id 0, type InnerNotifyEvent, Main
 * mode. getActors is how the actor is obtained, and @Keep keeps shrinkers from stripping the
 * class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_GroupNotifyEventObv implements _Prophet {

    /**
     * Routes InnerNotifyEvent to GroupManagerExtImpl.GroupNotifyObservation, on the main thread.
     */
    @Actor(type = InnerNotifyEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = InnerNotifyEvent.class, mode = WatchMode.Main, handleName = "onInnerNotifyEvent")
    })
    private static final _Actor<GroupManagerExtImpl.GroupNotifyObservation, InnerNotifyEvent> actor0 = new _Actor<GroupManagerExtImpl.GroupNotifyObservation, InnerNotifyEvent>() {
        @Override
        public void act(GroupManagerExtImpl.GroupNotifyObservation target, InnerNotifyEvent event, int actionId, Object[] params) {
            // Action id 0 is the only case; an unknown id is silently ignored.
            switch (actionId) {
                case 0: {
                    target.onInnerNotifyEvent(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Kept equal to the @Actor type and the generic event argument.
            return InnerNotifyEvent.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        // Returns a one-element array; the actor in it is the shared static instance.
        return new _Actor[] {
                actor0
        };
    }
}

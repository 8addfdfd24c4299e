/*
 * Connects FriendApplyEvent to a FriendApplyObservation through one static _Actor. The @Actor
 * annotation describes a main-mode handler for action 0 that takes a FriendApplyEvent. observeType
 * gives that event class, and observedActions returns action 0 with the main-mode value. act
 * forwards each delivery to a switch whose only case calls onFriendApplyEvent. getActors exposes
 * this one actor to the dispatcher.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.logic.white.FriendManagerImpl.FriendApplyObservation;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_FriendApplyObv implements _Prophet {
    @Actor(
        type = FriendApplyEvent.class,
        handlers = {
            @ActionHandle(
                actionId = 0,
                handleName = "onFriendApplyEvent",
                mode = WatchMode.Main,
                paramTypes = FriendApplyEvent.class
            )
        }
    )
    private static final _Actor<FriendApplyObservation,FriendApplyEvent> actor0 = new _Actor<FriendApplyObservation,FriendApplyEvent>() {
        @Override
        public void act(FriendApplyObservation actorObj, FriendApplyEvent event, int observeAction, Object[] args) {
            // act adds no logic of its own; the action id picks the method, and args is passed
            // along but never read.
            dispatchFriendApply(actorObj, event, observeAction, args);
        }

        @Override
        public Class<?> observeType() {
            return FriendApplyEvent.class;
        }

        @SuppressWarnings("all")
        private void dispatchFriendApply(final FriendApplyObservation actorObj, final FriendApplyEvent event,
                                         final int observeAction, final Object[] args) {
            // Only action 0 calls onFriendApplyEvent. Any other action id falls through and the
            // event is dropped without an error.
            switch (observeAction) {
                case 0: 
                    actorObj.onFriendApplyEvent(event);
                    return;

                            }
        }

        @Override
        public int[] observedActions() {
            // The array pairs action id 0 with WatchMode.Main's value, matching the annotation's
            // actionId and mode.
            return new int[] {0, WatchMode.Main.value()};
        }
    };


    @Override
    public _Actor[] getActors() {
        // A new array is built on each call, so changes to the returned array do not affect later
        // calls.
        return new _Actor[] {
            actor0,
        };
    }
}

/*
 * Connects FavoriteChangeEventList events to a FavoriteMsgObservation through one static _Actor.
 * The @Actor annotation describes action 0, handled in main mode with a FavoriteChangeEventList
 * parameter. observeType gives the event class, and observedActions reports action 0 with the
 * main-mode value. act forwards each delivery to a switch that calls onFavoriteChange with the
 * whole list. getActors returns a one-element array holding this actor.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl.FavoriteMsgObservation;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.favorite.FavoriteChangeEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_FavoriteMsgUpdateObv implements _Prophet {
    @Actor(
        type = FavoriteChangeEventList.class,
        handlers = {
            @ActionHandle(
                actionId = 0,
                handleName = "onUpdate",
                mode = WatchMode.Main,
                paramTypes = FavoriteChangeEventList.class
            )
        }
    )
    private static final _Actor<FavoriteMsgObservation,FavoriteChangeEventList> actor0 = new _Actor<FavoriteMsgObservation,FavoriteChangeEventList>() {
        @Override
        public void act(FavoriteMsgObservation actorObj, FavoriteChangeEventList event, int observeAction,
                Object[] args) {
            // The event list is passed on as a whole, not item by item; args is forwarded but not
            // read.
            dispatchFavoriteUpdate(actorObj, event, observeAction, args);
        }

        @Override
        public Class<?> observeType() {
            return FavoriteChangeEventList.class;
        }

        private void dispatchFavoriteUpdate(final FavoriteMsgObservation actorObj,
                final FavoriteChangeEventList event, final int observeAction, final Object[] args) {
            // Action 0 is the only case. Any other action id leaves the switch without a call, so
            // the event is dropped silently.
            switch (observeAction) {
                case 0: 
                    actorObj.onFavoriteChange(event);
                    return;

                            }
        }

        @Override
        public int[] observedActions() {
            // Values come as an action id followed by a mode: 0, then WatchMode.Main's integer
            // value, matching the annotation above.
            return new int[] {0, WatchMode.Main.value()};
        }
    };


    @Override
    public _Actor[] getActors() {
        // A new one-element array is returned each time, so changes to it do not reach the static
        // actor list.
        return new _Actor[] {
            actor0,
        };
    }
}

/*
 * Passes PublicChangeEventList events to PublicManagerImpl.PublicListChangeObservation by calling
 * onPublicListChange. A single static anonymous actor carries the route: the annotation declares
 * the type, action id 0 and Main mode, and observedActions and observeType report the same at run
 * time. getActors exposes the actor.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_PublicListChangeObv implements _Prophet {

    /**
     * Routes PublicChangeEventList to PublicManagerImpl.PublicListChangeObservation, on the main thread.
     */
    @Actor(type = PublicChangeEventList.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = PublicChangeEventList.class, mode = WatchMode.Main, handleName = "onPublicListChange")
    })
    private static final _Actor<PublicManagerImpl.PublicListChangeObservation, PublicChangeEventList> actor0 = new _Actor<PublicManagerImpl.PublicListChangeObservation, PublicChangeEventList>() {
        @Override
        public void act(PublicManagerImpl.PublicListChangeObservation target, PublicChangeEventList event, int actionId, Object[] params) {
            // Action id 0 forwards the event; other ids are ignored.
            switch (actionId) {
                case 0: {
                    target.onPublicListChange(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 then WatchMode.Main.value(); change both here and in the annotation
            // together.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return PublicChangeEventList.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        // Each call allocates a new array, but its element is always the same static actor.
        return new _Actor[] {
                actor0
        };
    }
}

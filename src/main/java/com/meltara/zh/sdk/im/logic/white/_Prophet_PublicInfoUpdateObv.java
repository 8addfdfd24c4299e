/*
 * Delivers ZHPublic updates to PublicManagerImpl.PublicInfoObservation through onPublicInfoUpdate.
 * The one static actor describes its route in the @Actor annotation and again at run time through
 * observedActions and observeType. getActors returns it in a one-element array, and @Keep stops
 * shrinkers from removing the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_PublicInfoUpdateObv implements _Prophet {

    /**
     * Routes ZHPublic to PublicManagerImpl.PublicInfoObservation, on the main thread.
     */
    @Actor(type = ZHPublic.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ZHPublic.class, mode = WatchMode.Main, handleName = "onPublicInfoUpdate")
    })
    private static final _Actor<PublicManagerImpl.PublicInfoObservation, ZHPublic> actor0 = new _Actor<PublicManagerImpl.PublicInfoObservation, ZHPublic>() {
        @Override
        public void act(PublicManagerImpl.PublicInfoObservation target, ZHPublic event, int actionId, Object[] params) {
            // Only case 0 exists; other action ids leave the target untouched.
            switch (actionId) {
                case 0: {
                    target.onPublicInfoUpdate(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 and the Main mode value, as declared in @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Must agree with the @Actor type and the actor's event type argument.
            return ZHPublic.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

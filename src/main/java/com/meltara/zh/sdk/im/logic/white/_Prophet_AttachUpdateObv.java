/*
 * Connects AttachmentInfo updates to an AttachmentObservation through one static _Actor. The
 * @Actor annotation describes a handler for action 0 in main mode that takes an AttachmentInfo.
 * observeType names AttachmentInfo as the event class, and observedActions reports action 0 with
 * the main-mode value. act forwards each delivery to a switch that calls onAttachmentUpdate.
 * getActors returns this actor as the only entry.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.logic.white.AttachmentManagerImpl.AttachmentObservation;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_AttachUpdateObv implements _Prophet {
    @Actor(
        type = AttachmentInfo.class,
        handlers = {
            @ActionHandle(
                actionId = 0,
                handleName = "onAttachUpdate",
                mode = WatchMode.Main,
                paramTypes = AttachmentInfo.class
            )
        }
    )
    private static final _Actor<AttachmentObservation,AttachmentInfo> actor0 = new _Actor<AttachmentObservation,AttachmentInfo>() {
        @Override
        public void act(AttachmentObservation actorObj, AttachmentInfo event, int observeAction, Object[] args) {
            // act passes its arguments straight to the switch below. args is carried along but
            // never read.
            dispatchAttachUpdate(actorObj, event, observeAction, args);
        }

        @Override
        public Class<?> observeType() {
            return AttachmentInfo.class;
        }

        @SuppressWarnings("all")
        private void dispatchAttachUpdate(final AttachmentObservation actorObj, final AttachmentInfo event, final int observeAction, final Object[] args) {
            // Only action 0 reaches onAttachmentUpdate; every other action id is ignored with no
            // error.
            switch (observeAction) {
                case 0: 
                    actorObj.onAttachmentUpdate(event);
                    return;

                            }
        }

        @Override
        public int[] observedActions() {
            // The two values are action id 0 and the integer value of WatchMode.Main, in that
            // order, matching the annotation.
            return new int[] {0, WatchMode.Main.value()};
        }
    };


    @Override
    public _Actor[] getActors() {
        // Each call returns a fresh one-element array, so callers cannot change what later calls
        // receive.
        return new _Actor[] {
            actor0,
        };
    }
}

/*
 * Delivers ReadReceiptEventList to SessionManagerImpl.ReadReceiptObservation via
 * onReadReceiptEvent. One static actor holds the route, stated in its @Actor annotation and
 * repeated by observedActions and observeType. getActors returns that actor, and @Keep stops code
 * shrinking from removing the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.session.event.ReadReceiptEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReadMsgReceiptObv implements _Prophet {

    /**
     * Routes ReadReceiptEventList to SessionManagerImpl.ReadReceiptObservation, on the main thread.
     */
    @Actor(type = ReadReceiptEventList.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ReadReceiptEventList.class, mode = WatchMode.Main, handleName = "onReadReceiptEvent")
    })
    private static final _Actor<SessionManagerImpl.ReadReceiptObservation, ReadReceiptEventList> actor0 = new _Actor<SessionManagerImpl.ReadReceiptObservation, ReadReceiptEventList>() {
        // Called with the observer and the event; the switch picks the handler by action id.
        @Override
        public void act(SessionManagerImpl.ReadReceiptObservation target, ReadReceiptEventList event, int actionId, Object[] params) {
            // Only action id 0 is mapped; other ids return without a call.
            switch (actionId) {
                case 0: {
                    target.onReadReceiptEvent(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 paired with the Main mode value, as in @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Matches the @Actor type and the actor's event type argument.
            return ReadReceiptEventList.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}

/*
 * Routes CmdMsg objects to CmdMsgManagerImpl.CmdMsgObservation by calling onCommandMsg. A single
 * static actor holds the route, and its annotation and its observedActions and observeType methods
 * describe the same type, action id and mode. getActors returns that actor, and @Keep keeps
 * shrinkers from removing the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_ReceiveCommandMsgObv implements _Prophet {

    /**
     * Routes CmdMsg to CmdMsgManagerImpl.CmdMsgObservation, on the main thread.
     */
    @Actor(type = CmdMsg.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = CmdMsg.class, mode = WatchMode.Main, handleName = "onCommandMsg")
    })
    private static final _Actor<CmdMsgManagerImpl.CmdMsgObservation, CmdMsg> actor0 = new _Actor<CmdMsgManagerImpl.CmdMsgObservation, CmdMsg>() {
        @Override
        public void act(CmdMsgManagerImpl.CmdMsgObservation target, CmdMsg event, int actionId, Object[] params) {
            // Action ids other than 0 fall through and the target is not called.
            switch (actionId) {
                case 0: {
                    target.onCommandMsg(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0, then the Main mode value, matching @ActionHandle.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return CmdMsg.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        // One-element array around the shared static actor.
        return new _Actor[] {
                actor0
        };
    }
}

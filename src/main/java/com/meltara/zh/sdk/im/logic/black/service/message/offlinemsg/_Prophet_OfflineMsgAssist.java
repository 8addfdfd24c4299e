/*
 * Registers OfflineMsgAssist with the GodsEye event library for LoginEvent. Its single actor maps
 * action id 0 to onLoginFail in Main watch mode, so the assist's handler runs when a login event
 * is published.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_OfflineMsgAssist implements _Prophet {
    @Actor(type = LoginEvent.class, handlers = {@ActionHandle(actionId = 0, handleName = "onLoginFail", mode = WatchMode.Main, paramTypes = {LoginEvent.class})})
    private static final _Actor<OfflineMsgAssist, LoginEvent> actor0 = new _Actor<OfflineMsgAssist, LoginEvent>() {
        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(OfflineMsgAssist instance, LoginEvent param, int actionId, Object[] params) {
            // Only action id 0 is dispatched; any other id is ignored.
            switch (actionId) {
                case 0:
                    instance.onLoginFail(param);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Returns action id 0 followed by the Main mode value, matching the @ActionHandle on
            // this field.
            return new int[] {
                0,
                WatchMode.Main.value()
            };
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new array on each call, holding the single actor.
        return new _Actor[] {
            actor0
        };
    }
}

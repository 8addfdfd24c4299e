/*
 * Registers one LoginEvent actor for FriendServiceImpl that routes action 0 to its onLoginSuc
 * method in the Main watch mode, with the annotation and the code below both describing that one
 * route.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_FriendServiceImpl implements _Prophet {

    @Actor(
            type = LoginEvent.class,
            handlers = {
                    @ActionHandle(actionId = 0, mode = WatchMode.Main, paramTypes = {LoginEvent.class},
                            handleName = "onLoginSuc"),
            }
    )
    private static final _Actor<FriendServiceImpl, LoginEvent> actor0 = new _Actor<FriendServiceImpl, LoginEvent>() {
        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(FriendServiceImpl target, LoginEvent event, int actionId,
                        Object[] args) {
            // Only action id 0 is dispatched; any other id is ignored without error.
            switch (actionId) {
                case 0:
                    target.onLoginSuc(event);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Returns the action id followed by the Main mode's value, the same pairing the
            // annotation declares, so the two must change together.
            return new int[]{0, WatchMode.Main.value()};
        }
    };

    @Override
    public _Actor[] getActors() {
        // Builds a new array holding the single actor on each call.
        return new _Actor[]{actor0};
    }
}

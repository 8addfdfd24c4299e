/*
 * Delivers ZHUser objects to UserManagerImpl.UserInfoObservation targets through one static actor.
 * The actor reports ZHUser as its watched class and action 0 with the WatchMode.Main value. act
 * forwards to dispatch, which calls onUserUpdate on the target.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_UserUpdateObv implements _Prophet {

    /**
     * Static final and stateless, so all instances share it. The annotation's handleName,
     * onUpdate, is plain text, while dispatch calls onUserUpdate.
     */
    @Actor(type = ZHUser.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ZHUser.class, mode = WatchMode.Main, handleName = "onUpdate")
    })
    private static final _Actor<UserManagerImpl.UserInfoObservation, ZHUser> actor0 = new _Actor<UserManagerImpl.UserInfoObservation, ZHUser>() {
        @Override
        public void act(UserManagerImpl.UserInfoObservation target, ZHUser event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Action id 0 first, then the WatchMode.Main value declared for it.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return ZHUser.class;
        }

        public void dispatch(UserManagerImpl.UserInfoObservation target, ZHUser event, int actionId, Object[] params) {
            // Only action 0 reaches onUserUpdate. Other ids leave the switch with no effect, and
            // params is unused.
            switch (actionId) {
                case 0: {
                    target.onUserUpdate(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // Builds a new single-actor array on each call.
        return new _Actor[] {
                actor0
        };
    }
}

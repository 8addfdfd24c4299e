/*
 * Connects UserCache to GodsEye. Each _Actor names the event type it observes and the action ids
 * and watch mode it handles, and routes a delivered event to a UserCache method. actor0 sends
 * LoginEvent action 0 to clearCache, and actor1 sends ZHUser action 0 to putUser. Any other action
 * id falls through to the default branch and is ignored. getActors hands both actors to the
 * framework.
 */
package com.meltara.zh.sdk.im.logic.white.cache;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_UserCache implements _Prophet {
    @Actor(type = LoginEvent.class, handlers = {@ActionHandle(actionId = 0, handleName = "onLogged", mode = WatchMode.Main, paramTypes = {LoginEvent.class})})
    private static final _Actor<UserCache, LoginEvent> actor0 = new _Actor<UserCache, LoginEvent>() {

        @Override
        public void act(UserCache host, LoginEvent guest, int actionId, Object[] paramValues) {
            dispatchLogin(host, guest, actionId, paramValues);
        }

        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        public void dispatchLogin(UserCache host, LoginEvent guest, int actionId, Object[] paramValues) {
            switch (actionId) {
                case 0:
                    host.clearCache(guest);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Pairs action id 0 with the Main watch mode, matching the @ActionHandle above.
            // Changing one without the other breaks delivery.
            return new int[]{0, WatchMode.Main.value()};
        }

    };

    @Actor(type = ZHUser.class, handlers = {@ActionHandle(actionId = 0, handleName = "onUserInfo", mode = WatchMode.Main, paramTypes = {ZHUser.class})})
    private static final _Actor<UserCache, ZHUser> actor1 = new _Actor<UserCache, ZHUser>() {

        @Override
        public void act(UserCache host, ZHUser guest, int actionId, Object[] paramValues) {
            dispatchUserInfo(host, guest, actionId, paramValues);
        }

        @Override
        public Class<?> observeType() {
            return ZHUser.class;
        }

        // Only action 0 is handled, so putUser runs once for each delivered ZHUser with that
        // action.
        public void dispatchUserInfo(UserCache host, ZHUser guest, int actionId, Object[] paramValues) {
            switch (actionId) {
                case 0:
                    host.putUser(guest);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[]{0, WatchMode.Main.value()};
        }

    };

    /**
     * Public no-argument constructor, so the framework can create this class without arguments.
     */
    public _Prophet_UserCache() {
    }

    @Override
    public _Actor[] getActors() {
        return new _Actor[]{actor1, actor0};
    }
}

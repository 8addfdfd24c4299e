/*
 * Delivers four kinds of objects to one SystemManagerImpl target: SystemNoticeEvent,
 * AppStateEvent, LoginEvent and ZHUser, with one static actor each. Each actor reports its event
 * class through observeType and the pair of action 0 with the WatchMode.Main value through
 * observedActions. Each act forwards to that actor's own dispatch, which maps action 0 to a single
 * SystemManagerImpl method. ZHUser is also watched by _Prophet_UserUpdateObv, but there it goes to
 * UserManagerImpl.UserInfoObservation rather than to this target.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_SystemManagerImpl implements _Prophet {

    /**
     * Actor for SystemNoticeEvent; the handleName says onInit, while dispatch calls onImInit.
     */
    @Actor(type = SystemNoticeEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = SystemNoticeEvent.class, mode = WatchMode.Main, handleName = "onInit")
    })
    private static final _Actor<SystemManagerImpl, SystemNoticeEvent> actor0 = new _Actor<SystemManagerImpl, SystemNoticeEvent>() {
        @Override
        public void act(SystemManagerImpl target, SystemNoticeEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            // Action id 0 in slot 0, the WatchMode.Main value in slot 1. The other three actors
            // use the same layout.
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return SystemNoticeEvent.class;
        }

        public void dispatch(SystemManagerImpl target, SystemNoticeEvent event, int actionId, Object[] params) {
            // For example, act(manager, notice, 0, params) reaches onImInit(notice). Any other id
            // does nothing, and params is ignored.
            switch (actionId) {
                case 0: {
                    target.onImInit(event);
                    break;
                }
            }
        }
    };

    /**
     * Actor for AppStateEvent, which goes to the same SystemManagerImpl target as the other three
     * actors.
     */
    @Actor(type = AppStateEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = AppStateEvent.class, mode = WatchMode.Main, handleName = "onAppState")
    })
    private static final _Actor<SystemManagerImpl, AppStateEvent> actor1 = new _Actor<SystemManagerImpl, AppStateEvent>() {
        @Override
        public void act(SystemManagerImpl target, AppStateEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return AppStateEvent.class;
        }

        public void dispatch(SystemManagerImpl target, AppStateEvent event, int actionId, Object[] params) {
            // Only action 0 calls onAppState. Unmatched ids return without effect.
            switch (actionId) {
                case 0: {
                    target.onAppState(event);
                    break;
                }
            }
        }
    };

    /**
     * Actor for LoginEvent; the annotation names onLogged, while dispatch calls onLoginEvent.
     */
    @Actor(type = LoginEvent.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = LoginEvent.class, mode = WatchMode.Main, handleName = "onLogged")
    })
    private static final _Actor<SystemManagerImpl, LoginEvent> actor2 = new _Actor<SystemManagerImpl, LoginEvent>() {
        @Override
        public void act(SystemManagerImpl target, LoginEvent event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        public void dispatch(SystemManagerImpl target, LoginEvent event, int actionId, Object[] params) {
            // For example, a LoginEvent passed with action 0 goes act → dispatch → onLoginEvent.
            // Nothing else is handled.
            switch (actionId) {
                case 0: {
                    target.onLoginEvent(event);
                    break;
                }
            }
        }
    };

    /**
     * Actor that watches ZHUser objects directly, not an event wrapper. The handleName is
     * setLoginUser, while dispatch calls onUserLogin.
     */
    @Actor(type = ZHUser.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ZHUser.class, mode = WatchMode.Main, handleName = "setLoginUser")
    })
    private static final _Actor<SystemManagerImpl, ZHUser> actor3 = new _Actor<SystemManagerImpl, ZHUser>() {
        @Override
        public void act(SystemManagerImpl target, ZHUser event, int actionId, Object[] params) {
            dispatch(target, event, actionId, params);
        }

        @Override
        public int[] observedActions() {
            int[] actions = new int[2];
            actions[0] = 0;
            actions[1] = WatchMode.Main.value();
            return actions;
        }

        @Override
        public Class<?> observeType() {
            return ZHUser.class;
        }

        public void dispatch(SystemManagerImpl target, ZHUser event, int actionId, Object[] params) {
            // Action 0 calls onUserLogin with the user object. Other ids are dropped silently.
            switch (actionId) {
                case 0: {
                    target.onUserLogin(event);
                    break;
                }
            }
        }
    };

    @Override
    public _Actor[] getActors() {
        // Returns a new four-element array on each call, in reverse order of declaration (ZHUser,
        // LoginEvent, AppStateEvent, SystemNoticeEvent). Keep this order in mind when adding an
        // actor.
        return new _Actor[] {
                actor3,
                actor2,
                actor1,
                actor0
        };
    }
}

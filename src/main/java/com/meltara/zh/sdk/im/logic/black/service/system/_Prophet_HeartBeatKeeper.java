/*
 * Routes three event types to a HeartBeatKeeper instance: app state changes go to onAppState,
 * login changes to onLoginChange, and heartbeat events to onHeartEvent. Each route is a static
 * anonymous _Actor. Its observeType names the event class, and its act switches on the action id
 * and calls the matching handler on the instance it is given. Its observedActions repeats the id
 * and mode that its @Actor annotation declares. getActors hands out all three actors together, so
 * a new route needs both an actor here and an entry in that array.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HeartBeatEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

/**
 * 这个类的存在是用来告诉你(使用者)，它观察的事件，和处理过程，
 * 如果修改任何这里面的内容，请一定要知道你在干什么。
 *
 */
@Keep
public final class _Prophet_HeartBeatKeeper implements _Prophet {
    @Actor(type = AppStateEvent.class, handlers = { @ActionHandle(actionId = 0, handleName = "onAppState", paramTypes = { AppStateEvent.class }, mode = WatchMode.Main) })
    private static final _Actor<HeartBeatKeeper, AppStateEvent> appStateActor = new _Actor<HeartBeatKeeper, AppStateEvent>() {
        @Override
        public Class<?> observeType() {
            return AppStateEvent.class;
        }

        @Override
        public void act(HeartBeatKeeper thiz, AppStateEvent param, int actionId, Object[] actionParams) {
            // Only action id 0 is handled. Any other id reaches the default branch and does
            // nothing, so the keeper is not called for it.
            switch (actionId) {
                case 0:
                    thiz.onAppState(param);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Holds action id 0 followed by the value of WatchMode.Main, the same pair the
            // @ActionHandle on this field names. Changing one without the other leaves them out of
            // step.
            return new int[] { 0,  WatchMode.Main.value()};
        }
    };

    @Actor(type = LoginEvent.class, handlers = { @ActionHandle(actionId = 0, handleName = "onLoginChange", paramTypes = { LoginEvent.class }, mode = WatchMode.Main) })
    private static final _Actor<HeartBeatKeeper, LoginEvent> loginActor = new _Actor<HeartBeatKeeper, LoginEvent>() {
        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(HeartBeatKeeper thiz, LoginEvent param, int actionId, Object[] actionParams) {
            switch (actionId) {
                case 0:
                    thiz.onLoginChange(param);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] { 0,  WatchMode.Main.value()};
        }
    };

    @Actor(type = HeartBeatEvent.class, handlers = { @ActionHandle(actionId = 0, handleName = "onHeartEvent", paramTypes = { HeartBeatEvent.class }, mode = WatchMode.Main) })
    private static final _Actor<HeartBeatKeeper, HeartBeatEvent> heartEventActor = new _Actor<HeartBeatKeeper, HeartBeatEvent>() {
        @Override
        public Class<?> observeType() {
            return HeartBeatEvent.class;
        }

        @Override
        public void act(HeartBeatKeeper thiz, HeartBeatEvent param, int actionId, Object[] actionParams) {
            switch (actionId) {
                case 0:
                    thiz.onHeartEvent(param);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] { 0,  WatchMode.Main.value()};
        }
    };

    @Override
    public _Actor[] getActors() {
        // Builds a new array on every call holding the three static actors, so a caller that
        // changes the returned array does not affect other callers.
        return new _Actor[] { heartEventActor, loginActor, appStateActor };
    }

}

/*
 * Registers three event observers for NotifyServiceImpl. Each _Actor names the event class it
 * watches, and act forwards an event with action id 0 to one NotifyServiceImpl method: onAppState
 * for AppStateEvent, onLogout for LoginEvent and onExternalEventReceived for ExternalReceiveEvent.
 * getActors returns all three through the _Prophet interface. Adding a handler needs a new actor
 * here and its entry in that array.
 */
package com.meltara.zh.sdk.im.logic.black.service.notify;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.ExternalReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
final public class _Prophet_NotifyServiceImpl implements _Prophet {

    /**
     * The annotation records the handler name, parameter type, Main watch mode and action id 0
     * that act and observedActions implement below.
     */
    @Actor(type = AppStateEvent.class, handlers = {
            @ActionHandle(mode = WatchMode.Main, paramTypes = {AppStateEvent.class}, handleName = "onAppState", actionId = 0)
    })
    private final static _Actor<NotifyServiceImpl, AppStateEvent> actor0 = new _Actor<NotifyServiceImpl, AppStateEvent>() {

        @Override
        public Class<?> observeType() {
            return AppStateEvent.class;
        }

        @Override
        public void act(NotifyServiceImpl instance, AppStateEvent data, int actionId, Object[] params) {
            // Only action id 0 is wired; any other id is ignored without error.
            switch (actionId) {
                case 0:
                    instance.onAppState(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Returns action id 0 followed by the value of WatchMode.Main, the same id and mode
            // the annotation declares.
            return new int[] {0, WatchMode.Main.value()};
        }

    };

    @Actor(type = LoginEvent.class, handlers = {
            @ActionHandle(mode = WatchMode.Main, paramTypes = {LoginEvent.class}, handleName = "onLogout", actionId = 0)
    })
    private final static _Actor<NotifyServiceImpl, LoginEvent> actor1 = new _Actor<NotifyServiceImpl, LoginEvent>() {

        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(NotifyServiceImpl instance, LoginEvent data, int actionId, Object[] params) {
            switch (actionId) {
                case 0:
                    instance.onLogout(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] {0, WatchMode.Main.value()};
        }

    };

    @Actor(type = ExternalReceiveEvent.class, handlers = {
            @ActionHandle(mode = WatchMode.Main, paramTypes = {ExternalReceiveEvent.class}, handleName = "onExternalEventReceived", actionId = 0)
    })
    private final static _Actor<NotifyServiceImpl, ExternalReceiveEvent> actor2 = new _Actor<NotifyServiceImpl, ExternalReceiveEvent>() {

        @Override
        public Class<?> observeType() {
            return ExternalReceiveEvent.class;
        }

        @Override
        public void act(NotifyServiceImpl instance, ExternalReceiveEvent data, int actionId, Object[] params) {
            switch (actionId) {
                case 0:
                    instance.onExternalEventReceived(data);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] {0, WatchMode.Main.value()};
        }

    };


    @Override
    public _Actor[] getActors() {
        // The array lists the actors in reverse declaration order.
        return new _Actor[] {
                actor2,
                actor1,
                actor0
        };
    }
}

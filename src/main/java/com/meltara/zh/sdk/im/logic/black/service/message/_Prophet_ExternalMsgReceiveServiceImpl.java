/*
 * Registers ExternalMsgReceiveServiceImpl with the GodsEye framework as an observer of two event
 * types: SystemNoticeEvent action 0 goes to onToFront, and LoginEvent action 0 goes to onLoginSuc,
 * both in Main watch mode. Each actor's act switches on the action id and ignores every id other
 * than 0.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_ExternalMsgReceiveServiceImpl implements _Prophet {
    @Actor(type = SystemNoticeEvent.class, handlers = {
            @ActionHandle(handleName = "onToFront", mode = WatchMode.Main, paramTypes = {SystemNoticeEvent.class}, actionId = 0),
    })
    private static final _Actor<ExternalMsgReceiveServiceImpl, SystemNoticeEvent> actor0 = new _Actor<ExternalMsgReceiveServiceImpl, SystemNoticeEvent>() {
        @Override
        public Class<?> observeType() {
            return SystemNoticeEvent.class;
        }

        @Override
        public void act(ExternalMsgReceiveServiceImpl ob, SystemNoticeEvent evt, int action, Object[] args) {
            switch (action) {
                case 0:
                    ob.onToFront(evt);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 paired with the Main mode value, as declared in the annotation above.
            return new int[] { 0, WatchMode.Main.value() };
        }
    };
    /**
     * A separate actor, because each _Actor observes the single event type given by its
     * observeType.
     */
    @Actor(type = LoginEvent.class, handlers = {
            @ActionHandle(handleName = "onLoginSuc", mode = WatchMode.Main, paramTypes = {LoginEvent.class}, actionId = 0),
    })
    private static final _Actor<ExternalMsgReceiveServiceImpl, LoginEvent> actor1 = new _Actor<ExternalMsgReceiveServiceImpl, LoginEvent>() {
        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(ExternalMsgReceiveServiceImpl ob, LoginEvent evt, int action, Object[] args) {
            switch (action) {
                case 0:
                    ob.onLoginSuc(evt);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] { 0, WatchMode.Main.value() };
        }
    };

    @Override
    public _Actor[] getActors() {
        // Lists the LoginEvent actor before the SystemNoticeEvent actor; both are returned, so
        // each event type reaches its own handler.
        return new _Actor[] { actor1, actor0 };
    }
}

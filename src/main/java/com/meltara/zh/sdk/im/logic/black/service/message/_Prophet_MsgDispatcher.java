/*
 * Ties two events to a MsgDispatcher host: a LoginEvent reaches its onLoginSuc and a
 * HibernateEvent reaches its onHibernate. Each event has an _Actor that names the event class it
 * observes, lists the action ids it handles with their watch mode, and calls the matching host
 * method in act. getActors hands both actors to the caller as one array. Each routing rule is
 * written twice, once in the @Actor annotation and once in the actor's methods, so the two must
 * stay in step.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.system.event.HibernateEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_MsgDispatcher implements _Prophet {
    /**
     * Login routing: the annotation declares action 0 in Main mode with handler onLoginSuc, and
     * observedActions repeats that pair. A new handler needs a matching annotation entry, a pair
     * in observedActions and a case in act.
     */
    @Actor(type = LoginEvent.class, handlers = {
            @ActionHandle(actionId = 0,
                    handleName = "onLoginSuc",
                    mode = WatchMode.Main,
                    paramTypes = {LoginEvent.class}
            )
    })
    private static final _Actor<MsgDispatcher, LoginEvent> loginActor = new _Actor<MsgDispatcher, LoginEvent>() {
        @Override
        public Class<?> observeType() {
            return LoginEvent.class;
        }

        @Override
        public void act(MsgDispatcher host, LoginEvent arg, int actionId, Object[] extras) {
            // Only action id 0 has a case. Any other id matches nothing and the call does nothing.
            switch (actionId) {
                case 0://onLoginSuc
                    host.onLoginSuc(arg);
            }
        }

        @Override
        public int[] observedActions() {
            // The array holds action id 0 followed by the Main mode value, the same pair the
            // annotation declares.
            return new int[]{0, WatchMode.Main.value()};
        }
    };

    @Actor(type = HibernateEvent.class, handlers = {
            @ActionHandle(actionId = 0,
                    handleName = "onHibernate",
                    mode = WatchMode.Main,
                    paramTypes = {HibernateEvent.class}
            )
    })
    private static final _Actor<MsgDispatcher, HibernateEvent> hibernateActor = new _Actor<MsgDispatcher, HibernateEvent>() {
        @Override
        public Class<?> observeType() {
            return HibernateEvent.class;
        }

        @Override
        public void act(MsgDispatcher host, HibernateEvent arg, int actionId, Object[] extras) {
            // As in the login actor, only action 0 is dispatched and other ids are ignored.
            switch (actionId) {
                case 0://onHibernate
                    host.onHibernate(arg);
            }
        }

        @Override
        public int[] observedActions() {
            return new int[]{0, WatchMode.Main.value()};
        }
    };

    @Override
    public _Actor[] getActors() {
        // hibernateActor sits at index 0 and loginActor at index 1, as the inline markers show.
        // Each call builds a new array.
        return new _Actor[]{
                /*0*/ hibernateActor,
                /*1*/ loginActor
        };
    }
}

/*
 * Holds the arguments captured for an AspectJ around advice so that proceeding from the advice
 * calls MeetingManagerImpl2._fetchRemoteVideoCore.
 */
package com.meltara.zh.sdk.rtc;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextHandlerClosure extends AroundClosure {

    public ContextHandlerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; state holds the manager, the Context, the String and the
        // join point, in that order.
        return MeetingManagerImpl2._fetchRemoteVideoCore((MeetingManagerImpl2) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}

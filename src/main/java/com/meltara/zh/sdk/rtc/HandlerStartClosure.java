/*
 * Holds the arguments captured for an AspectJ around advice so that proceeding from the advice
 * calls MeetingManagerImpl2.startHandlerCore.
 */
package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HandlerStartClosure extends AroundClosure {

    public HandlerStartClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MeetingManagerImpl2.startHandlerCore((MeetingManagerImpl2) state[0], (JoinPoint) state[1]);
        // The target returns nothing, so the closure always yields null to the advice.
        return null;
    }
}

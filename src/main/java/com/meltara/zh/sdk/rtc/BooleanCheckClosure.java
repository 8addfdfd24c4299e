/*
 * Holds the arguments captured for an AspectJ around advice so that proceeding from the advice
 * calls MeetingManagerImpl2._enableLocalAudioStreamCore.
 */
package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BooleanCheckClosure extends AroundClosure {

    public BooleanCheckClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored; state holds the manager, the boxed flag (unboxed by
        // Conversions.booleanValue) and the join point, in that order.
        return MeetingManagerImpl2._enableLocalAudioStreamCore((MeetingManagerImpl2) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
    }
}

/*
 * AroundClosure subclass whose run() calls MeetingManagerImpl2.remoteVideoStreamBody with the
 * instance, String and JoinPoint from state, unboxing the boolean in state[2] with
 * Conversions.booleanValue first.
 */
package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BooleanParamAdviceClosure extends AroundClosure {
    public BooleanParamAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.remoteVideoStreamBody((MeetingManagerImpl2) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
    }
}

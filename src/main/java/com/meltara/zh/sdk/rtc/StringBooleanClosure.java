package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure whose state holds manager, String, boxed boolean, then join point; the flag is
 * unboxed by Conversions.
 */
public class StringBooleanClosure extends AroundClosure {

    public StringBooleanClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2._enableRemoteVideoStreamCore((MeetingManagerImpl2) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
    }
}

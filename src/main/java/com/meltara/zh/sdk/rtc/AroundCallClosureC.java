/*
 * AroundClosure subclass whose run() ignores its argument and calls
 * MeetingManagerImpl2.leaveMeetingBody with the instance in state[0] and the JoinPoint in
 * state[1], returning its result.
 */
package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AroundCallClosureC extends AroundClosure {
    public AroundCallClosureC(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.leaveMeetingBody((MeetingManagerImpl2) state[0], (JoinPoint) state[1]);
    }
}

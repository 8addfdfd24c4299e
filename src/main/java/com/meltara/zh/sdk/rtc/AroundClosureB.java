/*
 * AroundClosure subclass whose run() ignores its argument and returns
 * MeetingManagerImpl2.switchCameraBody applied to the instance in state[0] and the JoinPoint in
 * state[1].
 */
package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AroundClosureB extends AroundClosure {
    public AroundClosureB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.switchCameraBody((MeetingManagerImpl2) state[0], (JoinPoint) state[1]);
    }
}

/*
 * AroundClosure subclass whose run() unboxes the int role in state[1] with Conversions.intValue,
 * passes it with the instance, ResultCallback and JoinPoint to MeetingManagerImpl2.applyRoleBody,
 * and returns null.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IntCallbackAdviceClosure extends AroundClosure {
    public IntCallbackAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MeetingManagerImpl2.applyRoleBody((MeetingManagerImpl2) state[0], Conversions.intValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

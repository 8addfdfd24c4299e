/*
 * AroundClosure subclass whose run() passes the instance, ResultCallback and JoinPoint from state
 * to MeetingManagerImpl2.callbackBody; that call returns nothing, so run returns null.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CallbackAdviceClosure extends AroundClosure {
    public CallbackAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MeetingManagerImpl2.callbackBody((MeetingManagerImpl2) state[0], (ResultCallback) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * AroundClosure subclass whose run() passes the instance, String, ResultCallback and JoinPoint
 * from state to MeetingManagerImpl2.stringCallbackBody; that call returns nothing, so run returns
 * null.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StringCallbackAdviceClosure extends AroundClosure {
    public StringCallbackAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MeetingManagerImpl2.stringCallbackBody((MeetingManagerImpl2) state[0], (String) state[1], (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

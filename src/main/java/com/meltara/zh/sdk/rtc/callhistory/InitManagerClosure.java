/*
 * Closure that runs CallHistoryManagerImpl.initManager with the manager, context and join point
 * held at indexes 0, 1 and 2 of its state array, and returns null.
 */
package com.meltara.zh.sdk.rtc.callhistory;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

public class InitManagerClosure extends org.aspectj.runtime.internal.AroundClosure {
    public InitManagerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CallHistoryManagerImpl.initManager((CallHistoryManagerImpl) state[0], (Context) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Adapts a woven call to SystemWorker.keepAlive into a closure: ReqMergeAspect calls run, which
 * unpacks the stored arguments and invokes keepAliveImpl.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * keepAlive 的切面环绕闭包
 */

public class KeepAliveClosure extends AroundClosure {

    public KeepAliveClosure(Object[] args) {
        super(args);
    }

    /**
     * The run parameter is ignored; state holds the boxed appState, the callback and the join
     * point at indices 0, 1 and 2, in the order SystemWorker builds them, and null is returned
     * because the target is void.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemWorker.keepAliveImpl(Conversions.intValue(state[0
                ]), (ResultCallback) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Replays a captured session lookup into SessionManagerImpl2.getSessionBody, passing the target, a
 * long and the JoinPoint, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.getSessionBody
 */
public class GetSessionAdvice extends AroundClosure {
    public GetSessionAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The long in state[1] is unboxed by Conversions, and null becomes 0.
        return SessionManagerImpl2.getSessionBody((SessionManagerImpl2) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}

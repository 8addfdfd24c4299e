/*
 * Replays a captured session delete into SessionManagerImpl2.deleteSessionBody, passing the
 * target, a long value and the JoinPoint, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.deleteSessionBody
 */
public class DeleteSessionAdvice extends AroundClosure {
    public DeleteSessionAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longValue unboxes the Number in state[1], and a null slot becomes 0.
        return SessionManagerImpl2.deleteSessionBody((SessionManagerImpl2) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}

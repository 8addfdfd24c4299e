/*
 * Replays a captured call into SessionManagerImpl2.clearUnreadCountBody with the target, a long
 * and the JoinPoint, returning whatever that body yields.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.clearUnreadCountBody
 */
public class LongDeleteAdvice extends AroundClosure {
    public LongDeleteAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boxed long in state[1] is unboxed here, and null becomes 0.
        return SessionManagerImpl2.clearUnreadCountBody((SessionManagerImpl2) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}

/*
 * Replays a captured call into SessionManagerImpl2.clearDraftBody, passing the target, a long and
 * the JoinPoint from state, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.clearDraftBody
 */
public class LongEnableAdvice extends AroundClosure {
    public LongEnableAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot positions are fixed, and the JoinPoint always sits in state[2].
        return SessionManagerImpl2.clearDraftBody((SessionManagerImpl2) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}

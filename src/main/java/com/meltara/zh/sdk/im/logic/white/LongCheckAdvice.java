/*
 * Replays a captured call into SessionManagerImpl2.clearSessionMsgBody, passing the target, a long
 * and the JoinPoint, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.clearSessionMsgBody
 */
public class LongCheckAdvice extends AroundClosure {
    public LongCheckAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] goes through Conversions.longValue, so a null there arrives as 0.
        return SessionManagerImpl2.clearSessionMsgBody((SessionManagerImpl2) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}

/*
 * Replays a captured call into SearchManagerImpl.initManagerBody with only the target and the
 * JoinPoint, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.initManagerBody
 */
public class ReleaseAdvice extends AroundClosure {
    public ReleaseAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // With two slots, state[1] must hold the JoinPoint.
        SearchManagerImpl.initManagerBody((SearchManagerImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}

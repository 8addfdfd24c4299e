/*
 * Replays a captured call into SessionManagerImpl2.constructorBody with the target and the
 * JoinPoint taken from state, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.constructorBody
 */
public class ReleaseEntryAdvice extends AroundClosure {
    public ReleaseEntryAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body yields nothing to return, so run answers null.
        SessionManagerImpl2.constructorBody((SessionManagerImpl2) state[0], (JoinPoint) state[1]);
        return null;
    }
}

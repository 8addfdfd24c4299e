/*
 * Replays a captured lookup into SessionManagerImpl2.getSessionsByTargetTypeBody with the target,
 * a raw List and the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.getSessionsByTargetTypeBody
 */
public class ListLookupAdvice extends AroundClosure {
    public ListLookupAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The List cast checks only the container type, not its elements.
        return SessionManagerImpl2.getSessionsByTargetTypeBody((SessionManagerImpl2) state[0], (List) state[1], (JoinPoint) state[2]);
    }
}

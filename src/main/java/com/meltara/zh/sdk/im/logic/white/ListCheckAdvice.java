/*
 * Replays a captured batch delete into SessionManagerImpl2.deleteSessionsBody, passing the target,
 * a raw List and the JoinPoint, and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.deleteSessionsBody
 */
public class ListCheckAdvice extends AroundClosure {
    public ListCheckAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The List is passed unchecked, so its element type is not verified here.
        return SessionManagerImpl2.deleteSessionsBody((SessionManagerImpl2) state[0], (List) state[1], (JoinPoint) state[2]);
    }
}

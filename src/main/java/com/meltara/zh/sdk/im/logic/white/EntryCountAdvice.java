/*
 * Replays a captured call into SessionManagerImpl2.getAllUnreadCountBody with only the target and
 * the JoinPoint, returning whatever that body yields.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SessionManagerImpl2.getAllUnreadCountBody
 */
public class EntryCountAdvice extends AroundClosure {
    public EntryCountAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Here state holds just two slots.
        return SessionManagerImpl2.getAllUnreadCountBody((SessionManagerImpl2) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Replays a captured call into PublicManagerImpl.refreshTotalPublicListBody with the target, an
 * int, a ResultCallback and the JoinPoint from state. run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.refreshTotalPublicListBody
 */
public class IntCallbackAdvice extends AroundClosure {
    public IntCallbackAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes state[1], and null becomes 0. The run argument is not
        // consulted.
        PublicManagerImpl.refreshTotalPublicListBody((PublicManagerImpl) state[0], Conversions.intValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Replays a captured call into PublicManagerImpl.refreshPublicMenuBody with the target, a long, a
 * ResultCallback and the JoinPoint from state. run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.refreshPublicMenuBody
 */
public class RefreshPublicMenuAdvice extends AroundClosure {
    public RefreshPublicMenuAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] is unboxed by Conversions.longValue, and null becomes 0.
        PublicManagerImpl.refreshPublicMenuBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

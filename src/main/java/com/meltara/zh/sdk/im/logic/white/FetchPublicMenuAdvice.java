/*
 * Replays a captured call into PublicManagerImpl.fetchPublicMenuBody with the target, a long, a
 * ResultCallback and the JoinPoint, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchPublicMenuBody
 */
public class FetchPublicMenuAdvice extends AroundClosure {
    public FetchPublicMenuAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] is unboxed with Conversions.longValue, so a null there is passed on as 0.
        PublicManagerImpl.fetchPublicMenuBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Replays a captured call into PublicManagerImpl.fetchPublicInfoBody with the target, a long, a
 * ResultCallback and the JoinPoint, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchPublicInfoBody
 */
public class FetchPublicInfoAdvice extends AroundClosure {
    public FetchPublicInfoAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longValue turns the boxed state[1] into a primitive, and null gives 0.
        PublicManagerImpl.fetchPublicInfoBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

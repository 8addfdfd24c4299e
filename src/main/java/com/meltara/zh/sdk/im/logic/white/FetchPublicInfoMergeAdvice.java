/*
 * Replays a captured call into PublicManagerImpl.fetchPublicInfoMergeAdvice, passing the target, a
 * long, a ResultCallback and the JoinPoint from state. run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchPublicInfoMergeAdvice
 */
public class FetchPublicInfoMergeAdvice extends AroundClosure {
    public FetchPublicInfoMergeAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Any value the call produces is dropped, and only the callback in state[2] is handed on.
        PublicManagerImpl.fetchPublicInfoMergeAdvice((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

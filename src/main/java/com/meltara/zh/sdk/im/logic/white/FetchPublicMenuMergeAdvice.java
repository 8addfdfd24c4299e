/*
 * Replays a captured call into PublicManagerImpl.fetchPublicMenuMergeAdvice, passing the target, a
 * long, a ResultCallback and the JoinPoint from state. run returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchPublicMenuMergeAdvice
 */
public class FetchPublicMenuMergeAdvice extends AroundClosure {
    public FetchPublicMenuMergeAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The four slots are read by position, and a mismatched type throws ClassCastException.
        PublicManagerImpl.fetchPublicMenuMergeAdvice((PublicManagerImpl) state[0], Conversions.longValue(state[1]), (ResultCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}

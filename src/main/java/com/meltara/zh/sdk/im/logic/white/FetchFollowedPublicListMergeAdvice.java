/*
 * Replays a captured call into PublicManagerImpl.fetchFollowedPublicListMergeAdvice with a long,
 * an int and a ResultCallback from state. run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchFollowedPublicListMergeAdvice
 */
public class FetchFollowedPublicListMergeAdvice extends AroundClosure {
    public FetchFollowedPublicListMergeAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot order must match exactly: target, long, int, callback, JoinPoint. A null
        // numeric slot becomes 0 through Conversions.
        PublicManagerImpl.fetchFollowedPublicListMergeAdvice((PublicManagerImpl) state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), (ResultCallback) state[3], (JoinPoint) state[4]);
        return null;
    }
}

/*
 * Replays a captured call into PublicManagerImpl.fetchFollowedPublicListBody, handing over the
 * ResultCallback stored in state[3]. run itself always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.fetchFollowedPublicListBody
 */
public class FetchFollowedPublicListAdvice extends AroundClosure {
    public FetchFollowedPublicListAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are target, long, int, callback and JoinPoint, and null numeric slots unbox to
        // 0.
        PublicManagerImpl.fetchFollowedPublicListBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), Conversions.intValue(state[2]), (ResultCallback) state[3], (JoinPoint) state[4]);
        // run must return Object, so null stands in for the body's lack of a result here.
        return null;
    }
}

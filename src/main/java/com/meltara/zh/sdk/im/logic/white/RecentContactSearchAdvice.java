/*
 * Replays a captured search into SearchManagerImpl.recentContactSearchBody with the target, a
 * SearchBaseParam and the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.recentContactSearchBody
 */
public class RecentContactSearchAdvice extends AroundClosure {
    public RecentContactSearchAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored, and only the constructor's array is read.
        return SearchManagerImpl.recentContactSearchBody((SearchManagerImpl) state[0], (SearchBaseParam) state[1], (JoinPoint) state[2]);
    }
}

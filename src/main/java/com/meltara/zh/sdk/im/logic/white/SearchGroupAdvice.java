/*
 * Replays a captured search into SearchManagerImpl.groupSearchBody with the target, a
 * SearchGroupParam and the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchGroupParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.groupSearchBody
 */
public class SearchGroupAdvice extends AroundClosure {
    public SearchGroupAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] must be a SearchGroupParam, or the cast throws.
        return SearchManagerImpl.groupSearchBody((SearchManagerImpl) state[0], (SearchGroupParam) state[1], (JoinPoint) state[2]);
    }
}

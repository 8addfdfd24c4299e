/*
 * Replays a captured search into SearchManagerImpl.dateMessageSearchBody with the target, a
 * SearchDateParam and the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchDateParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.dateMessageSearchBody
 */
public class SearchDateAdvice extends AroundClosure {
    public SearchDateAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] must be a SearchDateParam, or the cast throws.
        return SearchManagerImpl.dateMessageSearchBody((SearchManagerImpl) state[0], (SearchDateParam) state[1], (JoinPoint) state[2]);
    }
}

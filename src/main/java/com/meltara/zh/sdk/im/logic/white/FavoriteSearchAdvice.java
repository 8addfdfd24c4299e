/*
 * Replays a captured favorite search into SearchManagerImpl.favoriteSearchBody with the target,
 * SearchBaseParam and JoinPoint taken from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.favoriteSearchBody
 */
public class FavoriteSearchAdvice extends AroundClosure {
    public FavoriteSearchAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A state array of any other shape fails at these casts with ClassCastException.
        return SearchManagerImpl.favoriteSearchBody((SearchManagerImpl) state[0], (SearchBaseParam) state[1], (JoinPoint) state[2]);
    }
}

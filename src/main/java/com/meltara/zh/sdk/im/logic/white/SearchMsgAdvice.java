/*
 * Replays a captured search into SearchManagerImpl.messageSearchBody with the target, a
 * SearchMsgParam and the JoinPoint from state, returning its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchMsgParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.messageSearchBody
 */
public class SearchMsgAdvice extends AroundClosure {
    public SearchMsgAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] must be a SearchMsgParam, or the cast throws.
        return SearchManagerImpl.messageSearchBody((SearchManagerImpl) state[0], (SearchMsgParam) state[1], (JoinPoint) state[2]);
    }
}

/*
 * Replays a captured chat-contacts search into SearchManagerImpl.chatContactsSearchBody and
 * returns its result. The state holds the target, a SearchBaseParam and the JoinPoint, in that
 * order.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕闭包：从 state 取出参数并调用 SearchManagerImpl.chatContactsSearchBody
 */
public class ChatContactsSearchAdvice extends AroundClosure {
    public ChatContactsSearchAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the state set at construction, not the run argument.
        return SearchManagerImpl.chatContactsSearchBody((SearchManagerImpl) state[0], (SearchBaseParam) state[1], (JoinPoint) state[2]);
    }
}

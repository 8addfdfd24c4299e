/*
 * Replays a captured search into PublicManagerImpl.searchPublicBody with the target, a String, two
 * ints, a ResultCallback and the JoinPoint. run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.searchPublicBody
 */
public class StringIntIntCallbackAdvice extends AroundClosure {
    public StringIntIntCallbackAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Six slots are read in order, and each int slot unboxes to 0 when null. The String in
        // state[1] is passed on as is.
        PublicManagerImpl.searchPublicBody((PublicManagerImpl) state[0], (String) state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), (ResultCallback) state[4], (JoinPoint) state[5]);
        return null;
    }
}

package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.setDNDBody
 */
public class SetDNDAdvice extends AroundClosure {
    public SetDNDAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots are target, long, boolean, callback and JoinPoint. A null long slot becomes 0
        // and a null boolean slot becomes false.
        PublicManagerImpl.setDNDBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), Conversions.booleanValue(state[2]), (ResultCallback) state[3], (JoinPoint) state[4]);
        // run must return Object, and null is returned after the call.
        return null;
    }
}

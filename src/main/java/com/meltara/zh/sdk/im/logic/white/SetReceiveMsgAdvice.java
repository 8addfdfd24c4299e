/*
 * Replays a captured call into PublicManagerImpl.setReceiveMsgBody with the target, a long, a
 * boolean, a ResultCallback and the JoinPoint from state, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 环绕闭包：从 state 取出参数并调用 PublicManagerImpl.setReceiveMsgBody
 */
public class SetReceiveMsgAdvice extends AroundClosure {
    public SetReceiveMsgAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions unboxes state[1] and state[2], so a null there reads as 0 or false. The run
        // argument is never read.
        PublicManagerImpl.setReceiveMsgBody((PublicManagerImpl) state[0], Conversions.longValue(state[1]), Conversions.booleanValue(state[2]), (ResultCallback) state[3], (JoinPoint) state[4]);
        return null;
    }
}

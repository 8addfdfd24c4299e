/*
 * Closure from BillNotifyContent.getBody; run reads the bean from state[0] and the join point from
 * state[1], then returns getBodyBody's result.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BillNotifyContentBodyClosure extends AroundClosure {
    public BillNotifyContentBodyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object _this = this.state[0];
        JoinPoint join = (JoinPoint) this.state[1];
        return BillNotifyContent.getBodyBody((BillNotifyContent) _this, join);
    }
}

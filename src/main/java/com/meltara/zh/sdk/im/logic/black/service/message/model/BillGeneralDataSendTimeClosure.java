/*
 * Closure from BillGeneralDataBean.getSendTime; run returns getSendTimeBody for the bean in
 * state[0] and the join point in state[1], so the "0" substitution happens inside run.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BillGeneralDataSendTimeClosure extends AroundClosure {
    public BillGeneralDataSendTimeClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object _this = this.state[0];
        JoinPoint join = (JoinPoint) this.state[1];
        return BillGeneralDataBean.getSendTimeBody((BillGeneralDataBean) _this, join);
    }
}

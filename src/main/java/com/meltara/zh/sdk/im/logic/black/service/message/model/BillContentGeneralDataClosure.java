/*
 * Closure that BillContentBean.getGeneralData gives to JsonAspect; run takes the bean from
 * state[0] and the join point from state[1] and returns getGeneralDataBody for them, ignoring its
 * own args.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BillContentGeneralDataClosure extends AroundClosure {
    public BillContentGeneralDataClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // 目标方法访问到的目标对象
        Object _this = this.state[0];
        // 目标对象的目标方法
        JoinPoint join = (JoinPoint) this.state[1];
        // 执行目标方法并返回原本的返回值
        return BillContentBean.getGeneralDataBody((BillContentBean) _this, join);
    }
}

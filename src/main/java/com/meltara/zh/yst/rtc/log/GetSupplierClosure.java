/*
 * AroundClosure whose run casts state[0] to BaseRtcLogParam and state[1] to JoinPoint and returns
 * getSupplier_aroundBody4's object result unchanged.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSupplierClosure extends AroundClosure {
    public GetSupplierClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return BaseRtcLogParam.getSupplier_aroundBody4((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}

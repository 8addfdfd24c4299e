/*
 * AroundClosure for BaseRtcLogParam: run casts state[0] and state[1] to owner and JoinPoint, calls
 * getCode_aroundBody14, and boxes its int via Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCodeClosure extends AroundClosure {
    public GetCodeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.intObject(BaseRtcLogParam.getCode_aroundBody14((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

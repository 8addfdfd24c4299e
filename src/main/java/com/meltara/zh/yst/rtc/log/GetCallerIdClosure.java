/*
 * AroundClosure whose run casts state[0] to P2pRtcLogParam and state[1] to JoinPoint, calls
 * getCallerId_aroundBody2, and returns the long boxed by Conversions.longObject.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCallerIdClosure extends AroundClosure {
    public GetCallerIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(P2pRtcLogParam.getCallerId_aroundBody2((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

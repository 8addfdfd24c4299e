/*
 * AroundClosure for P2pRtcLogParam: run casts state[0] and state[1] to owner and JoinPoint, calls
 * getRecordCode_aroundBody0, and returns the long boxed by Conversions.longObject.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetRecordCodeClosure extends AroundClosure {
    public GetRecordCodeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(P2pRtcLogParam.getRecordCode_aroundBody0((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

/*
 * AroundClosure whose run ignores its args, casts state[0] to P2pRtcLogParam and state[1] to
 * JoinPoint, calls getCalleeId_aroundBody4, and boxes the long result.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCalleeIdClosure extends AroundClosure {
    public GetCalleeIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(P2pRtcLogParam.getCalleeId_aroundBody4((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

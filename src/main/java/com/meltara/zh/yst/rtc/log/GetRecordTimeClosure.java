/*
 * AroundClosure whose run ignores args, casts state[0] to P2pRtcLogParam and state[1] to
 * JoinPoint, calls getRecordTime_aroundBody10, and boxes the long result.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetRecordTimeClosure extends AroundClosure {
    public GetRecordTimeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(P2pRtcLogParam.getRecordTime_aroundBody10((P2pRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

/*
 * AroundClosure for BaseRtcLogParam: run ignores args, casts state[0] and state[1] to owner and
 * JoinPoint, calls getUniqueID_aroundBody8, and boxes the long.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetUniqueIdClosure extends AroundClosure {
    public GetUniqueIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(BaseRtcLogParam.getUniqueID_aroundBody8((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

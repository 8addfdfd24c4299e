/*
 * AroundClosure for BaseRtcLogParam: run ignores args, passes state[0] and state[1] as owner and
 * JoinPoint to getCalloutType_aroundBody10, and boxes the long result.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCalloutTypeClosure extends AroundClosure {
    public GetCalloutTypeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(BaseRtcLogParam.getCalloutType_aroundBody10((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

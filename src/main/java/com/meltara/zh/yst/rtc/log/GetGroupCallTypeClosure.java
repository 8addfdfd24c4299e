/*
 * AroundClosure for BaseRtcLogParam: run ignores its args, casts state[0] and state[1] to owner
 * and JoinPoint, calls getGroupCallType_aroundBody12, and boxes the long.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetGroupCallTypeClosure extends AroundClosure {
    public GetGroupCallTypeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(BaseRtcLogParam.getGroupCallType_aroundBody12((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

/*
 * AroundClosure whose run ignores args, casts state[0] to BaseRtcLogParam and state[1] to
 * JoinPoint, calls getDuration_aroundBody6, and boxes the long result.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetDurationClosure extends AroundClosure {
    public GetDurationClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(BaseRtcLogParam.getDuration_aroundBody6((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

/*
 * AroundClosure whose run ignores args, passes state[0] and state[1] as BaseRtcLogParam and
 * JoinPoint to getMeetingtype_aroundBody2, and boxes the long result.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetMeetingTypeClosure extends AroundClosure {
    public GetMeetingTypeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.longObject(BaseRtcLogParam.getMeetingtype_aroundBody2((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]));
    }
}

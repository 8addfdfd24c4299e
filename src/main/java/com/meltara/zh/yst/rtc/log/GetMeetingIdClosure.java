/*
 * AroundClosure whose run casts state[0] to BaseRtcLogParam and state[1] to JoinPoint, then
 * returns getMeetingId_aroundBody0's object result without conversion.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetMeetingIdClosure extends AroundClosure {
    public GetMeetingIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return BaseRtcLogParam.getMeetingId_aroundBody0((BaseRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}

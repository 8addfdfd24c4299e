/*
 * AroundClosure whose run hands state[0] as MeetingRtcLogParam and state[1] as JoinPoint to
 * getCardUrl_aroundBody0 and returns its object result unchanged.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetCardUrlClosure extends AroundClosure {
    public GetCardUrlClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return MeetingRtcLogParam.getCardUrl_aroundBody0((MeetingRtcLogParam) this.state[0], (JoinPoint) this.state[1]);
    }
}

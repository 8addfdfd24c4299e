/*
 * AspectJ around-closure that replays RtcBusinessLog.getEventId_aroundBody0 with the bean and join
 * point it was built with.
 */
package com.meltara.zh.yst.rtc.log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetEventIdClosure extends AroundClosure {
    public GetEventIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state =this.state;
        // The state must hold the bean at index 0 and the JoinPoint at index 1, or these casts
        // throw.
        RtcBusinessLog bean = (RtcBusinessLog)state[0];
        JoinPoint joinPoint = (JoinPoint)state[1];
        return RtcBusinessLog.getEventId_aroundBody0(bean,joinPoint);
    }
}

package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CallHistoryBean.getStrMeetingId: state[0] is the target, then the arguments, then the join point.
 */
public class CallHistoryStrMeetingIdClosure extends AroundClosure {
    public CallHistoryStrMeetingIdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CallHistoryBean.getStrMeetingId_aroundBody6((CallHistoryBean) state[0], (JoinPoint) state[1]);
    }
}

package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CallHistoryBean.getStrGroupId: state[0] is the target, then the arguments, then the join point.
 */
public class CallHistoryStrGroupIdClosure extends AroundClosure {
    public CallHistoryStrGroupIdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CallHistoryBean.getStrGroupId_aroundBody0((CallHistoryBean) state[0], (JoinPoint) state[1]);
    }
}

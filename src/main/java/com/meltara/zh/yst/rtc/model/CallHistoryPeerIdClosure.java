package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CallHistoryBean.getPeerId: state[0] is the target, then the arguments, then the join point.
 */
public class CallHistoryPeerIdClosure extends AroundClosure {
    public CallHistoryPeerIdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.longObject(CallHistoryBean.getPeerId_aroundBody2((CallHistoryBean) state[0], (JoinPoint) state[1]));
    }
}

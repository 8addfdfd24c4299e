package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays BaseRemindInfo.getTime: state[0] is the target, then the arguments, then the join point.
 */
public class BaseRemindInfoTimeClosure extends AroundClosure {
    public BaseRemindInfoTimeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.longObject(BaseRemindInfo.getTime_aroundBody0((BaseRemindInfo) state[0], (JoinPoint) state[1]));
    }
}

package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays BaseRemindInfo.ElementsBean.getColor: state[0] is the target, then the arguments, then the join point.
 */
public class RemindElementColorClosure extends AroundClosure {
    public RemindElementColorClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BaseRemindInfo.ElementsBean.getColor_aroundBody0((BaseRemindInfo.ElementsBean) state[0], (JoinPoint) state[1]);
    }
}

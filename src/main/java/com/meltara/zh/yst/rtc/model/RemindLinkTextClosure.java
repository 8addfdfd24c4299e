package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays BaseRemindInfo.getText: state[0] is the target, then the arguments, then the join point.
 */
public class RemindLinkTextClosure extends AroundClosure {
    public RemindLinkTextClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BaseRemindInfo.LinksBean.getText_aroundBody0((BaseRemindInfo.LinksBean) state[0], (JoinPoint) state[1]);
    }
}

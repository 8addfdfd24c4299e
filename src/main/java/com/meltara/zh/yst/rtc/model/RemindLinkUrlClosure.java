package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays BaseRemindInfo.getUrl: state[0] is the target, then the arguments, then the join point.
 */
public class RemindLinkUrlClosure extends AroundClosure {
    public RemindLinkUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BaseRemindInfo.LinksBean.getUrl_aroundBody2((BaseRemindInfo.LinksBean) state[0], (JoinPoint) state[1]);
    }
}

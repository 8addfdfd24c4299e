package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuAspectClosure extends AroundClosure {
    public MenuAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the AnalyticsTracker and state[1] the JoinPoint; run always returns
        // null.
        AnalyticsTracker.dismissCheckBoxBody((AnalyticsTracker)state[0], (JoinPoint)state[1]);
        return null;
    }
}

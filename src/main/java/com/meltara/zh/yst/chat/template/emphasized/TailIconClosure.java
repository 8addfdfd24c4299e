/*
 * Keeps the TailBean in state slot 0 and the JoinPoint in slot 1. When around advice proceeds, run
 * passes them to getIcon_aroundBody4.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TailIconClosure extends AroundClosure {
    public TailIconClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return TailBean.getIcon_aroundBody4((TailBean) state[0], (JoinPoint) state[1]);
    }
}

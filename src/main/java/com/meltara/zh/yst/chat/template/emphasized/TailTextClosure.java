/*
 * Keeps the TailBean in state slot 0 and the JoinPoint in slot 1. When around advice proceeds, run
 * passes them to getText_aroundBody0.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TailTextClosure extends AroundClosure {
    public TailTextClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return TailBean.getText_aroundBody0((TailBean) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Keeps the TitleBean in state slot 0 and the JoinPoint in slot 1. When around advice proceeds,
 * run passes them to getAlign_aroundBody2 and returns its result.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleAlignClosure extends AroundClosure {
    public TitleAlignClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return TitleBean.getAlign_aroundBody2((TitleBean) state[0], (JoinPoint) state[1]);
    }
}

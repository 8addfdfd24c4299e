/*
 * Lets around advice proceed into TailBean.getColor_aroundBody6. State holds the bean, a boxed int
 * and the JoinPoint; run unboxes the int and boxes the int result again through Conversions.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TailColorClosure extends AroundClosure {
    public TailColorClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return Conversions.intObject(TailBean.getColor_aroundBody6((TailBean) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]));
    }
}

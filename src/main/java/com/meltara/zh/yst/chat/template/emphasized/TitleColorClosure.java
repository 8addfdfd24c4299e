/*
 * Lets around advice proceed into TitleBean.getColor_aroundBody4. State holds the bean, a boxed
 * int and the JoinPoint; run unboxes the int and boxes the int result again through Conversions.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TitleColorClosure extends AroundClosure {
    public TitleColorClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return Conversions.intObject(TitleBean.getColor_aroundBody4((TitleBean) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]));
    }
}

/*
 * Proceeds into DetailPairedBean.getTitleColor_aroundBody2 for around advice: state holds the
 * bean, a boxed int default and the join point, and the int result is boxed again for return.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DetailPairedTitleColorClosure extends AroundClosure {
    public DetailPairedTitleColorClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = Conversions.intObject(DetailPairedBean.getTitleColor_aroundBody2((DetailPairedBean) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]));
        return ret0;
    }
}

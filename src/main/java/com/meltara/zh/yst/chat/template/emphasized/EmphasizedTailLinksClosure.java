/*
 * Lets around advice reach EmphasizedContentBean.getTailLinks_aroundBody6; the bean and join point
 * are cast out of the state array in that fixed order, bean first.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmphasizedTailLinksClosure extends AroundClosure {
    public EmphasizedTailLinksClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = EmphasizedContentBean.getTailLinks_aroundBody6((EmphasizedContentBean) state[0], (JoinPoint) state[1]);
        return ret0;
    }
}

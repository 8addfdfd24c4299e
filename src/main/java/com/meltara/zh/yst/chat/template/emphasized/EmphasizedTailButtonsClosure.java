/*
 * Holds an EmphasizedContentBean with its join point and, on run, returns whatever
 * getTailButtons_aroundBody4 reads from that bean; run's own args array is unused.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmphasizedTailButtonsClosure extends AroundClosure {
    public EmphasizedTailButtonsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = EmphasizedContentBean.getTailButtons_aroundBody4((EmphasizedContentBean) state[0], (JoinPoint) state[1]);
        return ret0;
    }
}

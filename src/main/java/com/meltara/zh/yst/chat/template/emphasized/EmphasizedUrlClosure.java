/*
 * Closure over an EmphasizedContentBean and its join point whose run returns getUrl_aroundBody0
 * for that bean, the value around advice sees when it proceeds.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmphasizedUrlClosure extends AroundClosure {
    public EmphasizedUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = EmphasizedContentBean.getUrl_aroundBody0((EmphasizedContentBean) state[0], (JoinPoint) state[1]);
        return ret0;
    }
}

package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs LongTextContentBean.getUrl_aroundBody0 with state[0] as the bean and state[1] as the join
 * point.
 */
public class LongTextUrlClosure extends AroundClosure {
    public LongTextUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = LongTextContentBean.getUrl_aroundBody0((LongTextContentBean) state[0], (JoinPoint) state[1]);
        return ret0;
    }
}

/*
 * Keeps the LongTextContentBean in state slot 0 and the JoinPoint in slot 1. When around advice
 * proceeds, run passes both to getTailLinks_aroundBody6 and returns its result.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LongTextTailLinksClosure extends AroundClosure {
    public LongTextTailLinksClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return LongTextContentBean.getTailLinks_aroundBody6((LongTextContentBean) state[0], (JoinPoint) state[1]);
    }
}

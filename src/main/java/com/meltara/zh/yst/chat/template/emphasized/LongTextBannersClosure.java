/*
 * Keeps the LongTextContentBean in state slot 0 and the JoinPoint in slot 1. When around advice
 * proceeds, run passes both to getBanners_aroundBody8 and returns its result.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LongTextBannersClosure extends AroundClosure {
    public LongTextBannersClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] aj) {
        Object[] state = this.state;
        return LongTextContentBean.getBanners_aroundBody8((LongTextContentBean) state[0], (JoinPoint) state[1]);
    }
}

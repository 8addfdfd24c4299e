/*
 * Holds a BannerBean and its join point, and on run calls BannerBean.getUrl_aroundBody2 with them,
 * giving the advice the bean's stored url.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BannerUrlClosure extends AroundClosure {
    public BannerUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret0 = BannerBean.getUrl_aroundBody2((BannerBean) state[0], (JoinPoint) state[1]);
        return ret0;
    }
}

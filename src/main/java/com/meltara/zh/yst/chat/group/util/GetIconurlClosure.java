/*
 * Carries a SpecialGroupBean and its join point into JsonAspect; run ignores its argument and
 * returns the raw icon URL via getIconurlBody.
 */
package com.meltara.zh.yst.chat.group.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetIconurlClosure extends AroundClosure {

    public GetIconurlClosure(Object[] _args){
        super(_args);
    }

    public Object run(Object[] args){
        Object[] state = this.state;
        return SpecialGroupBean.getIconurlBody((SpecialGroupBean) state[0],(JoinPoint) state[1]);
    }

}

/*
 * Wraps a call to GroupServiceImpl.init$_aroundBody0 as an AspectJ around closure, so advice can
 * proceed into it using the stored state array.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupServiceImpl$AjcClosure1 extends AroundClosure {
    public GroupServiceImpl$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        GroupServiceImpl.init$_aroundBody0((GroupServiceImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}

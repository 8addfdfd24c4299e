/*
 * An AspectJ around-closure that, when the advice proceeds, calls GroupManagerImpl.noop with the
 * stored receiver and join point, then returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupManagerImplClosure extends AroundClosure {
    public GroupManagerImplClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        GroupManagerImpl.noop((GroupManagerImpl)thisState[0], (JoinPoint)thisState[1]);
        return null;
    }
}

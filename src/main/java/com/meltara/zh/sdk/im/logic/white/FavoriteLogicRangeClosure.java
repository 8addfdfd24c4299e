/*
 * AspectJ around-closure that unboxes state[1] and state[2] to ints with Conversions.intValue,
 * takes the join point from index 3, and returns FavoriteManagerImpl.getFavoriteListPagedBody's
 * result.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavoriteLogicRangeClosure extends AroundClosure {

    public FavoriteLogicRangeClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.getFavoriteListPagedBody((FavoriteManagerImpl)state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (JoinPoint)state[3]);
    }
}

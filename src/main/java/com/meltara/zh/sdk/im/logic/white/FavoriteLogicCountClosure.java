/*
 * AspectJ around-closure that unpacks state as manager and join point only and returns the result
 * of FavoriteManagerImpl.getFavoriteListBody for that manager.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicCountClosure extends AroundClosure {

    public FavoriteLogicCountClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.getFavoriteListBody((FavoriteManagerImpl)state[0], (JoinPoint)state[1]);
    }
}

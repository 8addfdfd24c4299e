/*
 * AspectJ around-closure that unpacks state as manager and join point and returns the result of
 * FavoriteManagerImpl.getAllNotSyncFavoriteListBody for that manager.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicResetClosure extends AroundClosure {

    public FavoriteLogicResetClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.getAllNotSyncFavoriteListBody((FavoriteManagerImpl)state[0], (JoinPoint)state[1]);
    }
}

/*
 * AspectJ around-closure that unpacks state as manager and join point, calls
 * FavoriteManagerImpl.constructorBody with them, and always returns null to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicInitClosure extends AroundClosure {

    public FavoriteLogicInitClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        FavoriteManagerImpl.constructorBody((FavoriteManagerImpl)state[0], (JoinPoint)state[1]);
        return null;
    }
}

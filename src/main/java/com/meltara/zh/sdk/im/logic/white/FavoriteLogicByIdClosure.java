/*
 * AspectJ around-closure whose run unpacks its captured state as manager, String and join point,
 * in that order, and returns the result of FavoriteManagerImpl.queryFavoriteMsgBody.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicByIdClosure extends AroundClosure {

    public FavoriteLogicByIdClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.queryFavoriteMsgBody((FavoriteManagerImpl)state[0], (String)state[1], (JoinPoint)state[2]);
    }
}

/*
 * AspectJ around-closure that unpacks state as manager, IFavoriteMsg and join point, in that
 * order, and returns the result of FavoriteManagerImpl.removeFavoriteMsgBody.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicSaveClosure extends AroundClosure {

    public FavoriteLogicSaveClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.removeFavoriteMsgBody((FavoriteManagerImpl)state[0], (IFavoriteMsg)state[1], (JoinPoint)state[2]);
    }
}

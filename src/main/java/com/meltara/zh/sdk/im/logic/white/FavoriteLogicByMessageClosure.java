/*
 * AspectJ around-closure whose run unpacks state as manager, IMessage and join point and returns
 * FavoriteManagerImpl.addFavoriteBody's result; an array built in another order fails the casts.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicByMessageClosure extends AroundClosure {

    public FavoriteLogicByMessageClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FavoriteManagerImpl.addFavoriteBody((FavoriteManagerImpl)state[0], (IMessage)state[1], (JoinPoint)state[2]);
    }
}

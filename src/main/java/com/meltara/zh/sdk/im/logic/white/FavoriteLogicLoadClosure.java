/*
 * AspectJ around-closure that unpacks state as manager, ResultCallback and join point, calls
 * FavoriteManagerImpl.pushNotSyncAttachmentBody, and always returns null, so proceeding yields no
 * value.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavoriteLogicLoadClosure extends AroundClosure {

    public FavoriteLogicLoadClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        FavoriteManagerImpl.pushNotSyncAttachmentBody((FavoriteManagerImpl)state[0], (ResultCallback)state[1], (JoinPoint)state[2]);
        return null;
    }
}

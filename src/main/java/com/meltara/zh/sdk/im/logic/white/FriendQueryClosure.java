/*
 * An AspectJ around-closure that, when the advice proceeds, calls
 * FriendManagerImpl.doQueryFriendApplyCount and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FriendQueryClosure extends AroundClosure {
    public FriendQueryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        return FriendManagerImpl.doQueryFriendApplyCount((FriendManagerImpl)thisState[0], (FriendQueryParam)thisState[1], (JoinPoint)thisState[2]);
    }
}

/*
 * An AspectJ around-closure that, when the advice proceeds, calls
 * FriendManagerImpl.doFetchFriendInfo with the stored receiver, the unboxed long id and the join
 * point.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendIdQueryClosure extends AroundClosure {
    public FriendIdQueryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        return FriendManagerImpl.doFetchFriendInfo((FriendManagerImpl)thisState[0], Conversions.longValue(thisState[1]), (JoinPoint)thisState[2]);
    }
}

/*
 * AspectJ around-closure that unpacks state as manager, FriendQueryParam, two ints unboxed with
 * Conversions.intValue, and the join point at index 4. It returns
 * FriendManagerImpl.doQueryFriendApplyList's result.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendLogicQueryClosure extends AroundClosure {

    public FriendLogicQueryClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        return FriendManagerImpl.doQueryFriendApplyList((FriendManagerImpl)state[0], (FriendQueryParam)state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), (JoinPoint)state[4]);
    }
}

/*
 * An AspectJ around-closure that, when the advice proceeds, calls
 * FriendManagerImpl.doQueryFriendList and hands its result back.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.user.model.UserRelation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserRelationQueryClosure extends AroundClosure {
    public UserRelationQueryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        return FriendManagerImpl.doQueryFriendList((FriendManagerImpl)thisState[0], (UserRelation[])thisState[1], Conversions.intValue(thisState[2]), Conversions.intValue(thisState[3]), (JoinPoint)thisState[4]);
    }
}

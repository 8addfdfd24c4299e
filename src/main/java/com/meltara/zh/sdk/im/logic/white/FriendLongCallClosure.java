/*
 * An AspectJ around-closure that replays one intercepted call on
 * FriendManagerImpl.doRefreshFriendInfo once the advice proceeds.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendLongCallClosure extends AroundClosure {
    public FriendLongCallClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        FriendManagerImpl.doRefreshFriendInfo((FriendManagerImpl)thisState[0], Conversions.longValue(thisState[1]), (ResultCallback)thisState[2], (JoinPoint)thisState[3]);
        return null;
    }
}

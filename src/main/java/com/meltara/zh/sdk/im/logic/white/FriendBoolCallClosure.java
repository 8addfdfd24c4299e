/*
 * An AspectJ around-closure that replays one intercepted call on FriendManagerImpl.doSetDnd once
 * the advice proceeds.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendBoolCallClosure extends AroundClosure {
    public FriendBoolCallClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] thisState = this.state;
        FriendManagerImpl.doSetDnd((FriendManagerImpl)thisState[0], Conversions.longValue(thisState[1]), Conversions.booleanValue(thisState[2]), (ResultCallback)thisState[3], (JoinPoint)thisState[4]);
        return null;
    }
}

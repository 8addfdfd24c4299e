/*
 * AspectJ around-closure that unpacks state as manager, a long unboxed with Conversions.longValue,
 * ResultCallback and join point. It calls FriendManagerImpl.requestRefreshFriendInfo and always
 * returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendLogicInfoCallbackClosure extends AroundClosure {

    public FriendLogicInfoCallbackClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        FriendManagerImpl.requestRefreshFriendInfo((FriendManagerImpl)state[0], Conversions.longValue(state[1]), (ResultCallback)state[2], (JoinPoint)state[3]);
        return null;
    }
}

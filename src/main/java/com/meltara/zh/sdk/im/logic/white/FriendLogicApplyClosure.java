/*
 * AspectJ around-closure that unpacks six state slots: manager, a long unboxed with
 * Conversions.longValue, String, ApplyFrom, ResultCallback and join point. It calls
 * FriendManagerImpl.doAddFriend and always returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FriendLogicApplyClosure extends AroundClosure {

    public FriendLogicApplyClosure(Object[] args) {
        super(args);
    }

    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        FriendManagerImpl.doAddFriend((FriendManagerImpl)state[0], Conversions.longValue(state[1]), (String)state[2], (ApplyFrom)state[3], (ResultCallback)state[4], (JoinPoint)state[5]);
        return null;
    }
}

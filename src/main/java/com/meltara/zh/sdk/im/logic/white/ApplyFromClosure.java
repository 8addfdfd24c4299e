/*
 * Around-closure body that calls FriendManagerImpl.requestAddFriend from six captured state slots
 * and always gives null back to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyFromClosure extends AroundClosure {
    public ApplyFromClosure(Object[] state){ super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots must be, in order, manager, boxed long, String, ApplyFrom, ResultCallback and
        // JoinPoint; a slot of another type fails its cast before the call.
        FriendManagerImpl.requestAddFriend((FriendManagerImpl) state[0],
                                          Conversions.longValue(state[1]),
                                          (String) state[2],
                                          (ApplyFrom) state[3],
                                          (ResultCallback) state[4],
                                          (JoinPoint) state[5]);
        return null;
    }
}

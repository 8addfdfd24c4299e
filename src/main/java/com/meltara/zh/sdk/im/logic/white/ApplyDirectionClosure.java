/*
 * Runs FriendManagerImpl.doReadFriendApply as the proceed body of an AspectJ around closure and
 * hands that call's result back to the advice.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyDirectionClosure extends AroundClosure {
    public ApplyDirectionClosure(Object[] state){ super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores args and reads state in order: manager, boxed long (unboxed by
        // Conversions.longValue), ApplyDirection, then JoinPoint.
        return FriendManagerImpl.doReadFriendApply((FriendManagerImpl) state[0],
                                                   Conversions.longValue(state[1]),
                                                   (ApplyDirection) state[2],
                                                   (JoinPoint) state[3]);
    }
}

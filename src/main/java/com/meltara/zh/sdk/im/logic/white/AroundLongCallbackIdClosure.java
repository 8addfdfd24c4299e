/*
 * Around-closure body that calls FriendManagerImpl.requestAgreeFriendApply with the state captured
 * at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AroundLongCallbackIdClosure extends AroundClosure {
    public AroundLongCallbackIdClosure(Object[] state){ super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds manager, boxed long, ResultCallback and JoinPoint in that order;
        // Conversions.longValue turns slot 1 back into a primitive long.
        FriendManagerImpl.requestAgreeFriendApply((FriendManagerImpl) state[0],
                                                  Conversions.longValue(state[1]),
                                                  (ResultCallback) state[2],
                                                  (JoinPoint) state[3]);
        return null;
    }
}

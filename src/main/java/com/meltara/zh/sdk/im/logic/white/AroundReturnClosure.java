/*
 * Around-closure body that returns FriendManagerImpl.doReadAllFriendApply's result, called with
 * the manager in slot 0 and the JoinPoint in slot 1.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AroundReturnClosure extends AroundClosure {
    public AroundReturnClosure(Object[] state){ super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FriendManagerImpl.doReadAllFriendApply((FriendManagerImpl) state[0],
                                                      (JoinPoint) state[1]);
    }
}

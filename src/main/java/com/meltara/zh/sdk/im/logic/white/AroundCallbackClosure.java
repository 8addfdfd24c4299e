/*
 * Around-closure body that calls FriendManagerImpl.doSyncFriendListFromServer with the manager,
 * callback and JoinPoint captured in its state.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AroundCallbackClosure extends AroundClosure {
    public AroundCallbackClosure(Object[] state){ super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args array passed to run is ignored; only state slots 0 to 2 are read.
        FriendManagerImpl.doSyncFriendListFromServer((FriendManagerImpl) state[0],
                                                     (ResultCallback) state[1],
                                                     (JoinPoint) state[2]);
        return null;
    }
}

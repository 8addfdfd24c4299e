/*
 * Around-closure that, when run, calls UserManagerImpl.refreshUserInfoBody with the manager,
 * string, callback and join point captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserStringCallbackClosure extends AroundClosure {
    public UserStringCallbackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // The state array passed to run is ignored; only the captured array is read.
        UserManagerImpl.refreshUserInfoBody((UserManagerImpl) state2[0], (String) state2[1], (ResultCallback) state2[2], (JoinPoint) state2[3]);
        return null;
    }
}

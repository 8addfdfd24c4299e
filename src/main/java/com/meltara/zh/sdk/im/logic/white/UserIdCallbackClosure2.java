/*
 * Around-closure that, when run, calls UserManagerImpl.mergeFetchUserInfo with the manager, user
 * id, callback and join point captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserIdCallbackClosure2 extends AroundClosure {
    public UserIdCallbackClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // Slot 1 holds a boxed id that Conversions.longValue unboxes; run always returns null.
        UserManagerImpl.mergeFetchUserInfo((UserManagerImpl) state2[0], Conversions.longValue(state2[1]), (ResultCallback) state2[2], (JoinPoint) state2[3]);
        return null;
    }
}

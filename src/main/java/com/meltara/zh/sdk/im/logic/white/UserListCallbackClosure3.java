/*
 * Around-closure that, when run, calls UserManagerImpl.fetchOpenUserInfosBody with the manager,
 * list, callback and join point captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserListCallbackClosure3 extends AroundClosure {
    public UserListCallbackClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // The list and callback are cast raw, so their element and result types are not checked
        // here.
        UserManagerImpl.fetchOpenUserInfosBody((UserManagerImpl) state2[0], (List) state2[1], (ResultCallback) state2[2], (JoinPoint) state2[3]);
        return null;
    }
}

/*
 * Lets around advice on the login-event observer lambda in SessionHomeFragment.initObserver
 * proceed, delivering the stored ILoginEvent to the wrapped handler along with the fragment and
 * join point.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeInitObserverLoginClosure extends AroundClosure {
    public SessionHomeInitObserverLoginClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment._lambda$initObserver$14_aroundBody52((SessionHomeFragment) state[0], (ILoginEvent) state[1], (JoinPoint) state[2]);
        // The handler is void, so null goes back to the advice.
        return null;
    }
}

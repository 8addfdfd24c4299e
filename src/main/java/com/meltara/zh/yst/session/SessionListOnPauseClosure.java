/*
 * Lets around advice on SessionListFragment.onPause proceed by calling the wrapped body with the
 * stored fragment and join point.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListOnPauseClosure extends AroundClosure {
    public SessionListOnPauseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.onPause_aroundBody38((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

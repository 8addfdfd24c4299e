/*
 * Lets around advice on SessionListFragment.onResume proceed by calling the wrapped body with the
 * stored fragment and join point.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListOnResumeClosure extends AroundClosure {
    public SessionListOnResumeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.onResume_aroundBody36((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

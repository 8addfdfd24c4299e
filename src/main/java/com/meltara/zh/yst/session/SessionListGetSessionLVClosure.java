/*
 * Lets around advice on SessionListFragment.getSessionLV proceed, returning the wrapped body's
 * result as an Object from the stored fragment and join point.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListGetSessionLVClosure extends AroundClosure {
    public SessionListGetSessionLVClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SessionListFragment.getSessionLV_aroundBody48((SessionListFragment) state[0], (JoinPoint) state[1]);
    }
}

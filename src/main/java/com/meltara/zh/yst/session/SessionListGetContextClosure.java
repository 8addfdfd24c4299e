/*
 * Lets around advice on SessionListFragment.getContextCus proceed, running the wrapped body and
 * returning its object result to the advice unchanged.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListGetContextClosure extends AroundClosure {
    public SessionListGetContextClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SessionListFragment.getContextCus_aroundBody2((SessionListFragment) state[0], (JoinPoint) state[1]);
    }
}

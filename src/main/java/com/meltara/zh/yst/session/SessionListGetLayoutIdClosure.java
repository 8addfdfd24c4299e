/*
 * Lets around advice on SessionListFragment.getLayoutId proceed. The wrapped body yields an int
 * layout id.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionListGetLayoutIdClosure extends AroundClosure {
    public SessionListGetLayoutIdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intObject boxes the id because run must return Object.
        return Conversions.intObject(SessionListFragment.getLayoutId_aroundBody10((SessionListFragment) state[0], (JoinPoint) state[1]));
    }
}

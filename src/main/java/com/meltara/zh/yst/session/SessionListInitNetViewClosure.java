/*
 * Lets around advice on SessionListFragment.initNetView proceed by calling the wrapped body with
 * the fragment in slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListInitNetViewClosure extends AroundClosure {
    public SessionListInitNetViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.initNetView_aroundBody32((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

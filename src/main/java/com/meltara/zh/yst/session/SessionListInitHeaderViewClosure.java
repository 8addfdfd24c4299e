/*
 * Lets around advice on SessionListFragment.initHeaderView proceed by calling the wrapped body
 * with the fragment in slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListInitHeaderViewClosure extends AroundClosure {
    public SessionListInitHeaderViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.initHeaderView_aroundBody26((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

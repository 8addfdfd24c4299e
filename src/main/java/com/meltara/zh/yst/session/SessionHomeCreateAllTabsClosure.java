/*
 * Lets around advice on SessionHomeFragment.createAllTabs proceed by calling the wrapped body,
 * with the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeCreateAllTabsClosure extends AroundClosure {
    public SessionHomeCreateAllTabsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.createAllTabs_aroundBody32((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        // Null stands in the place of the void result.
        return null;
    }
}

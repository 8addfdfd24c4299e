/*
 * Lets around advice on SessionHomeFragment.setPadModel proceed by calling the wrapped body with
 * the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeSetPadModelClosure extends AroundClosure {
    public SessionHomeSetPadModelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.setPadModel_aroundBody46((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        // The wrapped body is void, so the advice receives null.
        return null;
    }
}

/*
 * Lets around advice on SessionListFragment.setUserVisibleHint proceed. The flag is kept boxed in
 * slot 1 and unboxed by Conversions.booleanValue before the call.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionListSetUserVisibleHintClosure extends AroundClosure {
    public SessionListSetUserVisibleHintClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.setUserVisibleHint_aroundBody14((SessionListFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

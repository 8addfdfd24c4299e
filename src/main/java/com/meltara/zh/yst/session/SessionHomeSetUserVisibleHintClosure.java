/*
 * Lets around advice on SessionHomeFragment.setUserVisibleHint proceed. The visibility flag is
 * kept boxed in slot 1 and turned back into a boolean by Conversions.booleanValue.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeSetUserVisibleHintClosure extends AroundClosure {
    public SessionHomeSetUserVisibleHintClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.setUserVisibleHint_aroundBody8((SessionHomeFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        // The wrapped body is void, so null is returned.
        return null;
    }
}

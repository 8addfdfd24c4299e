/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.onDestroyView_aroundBody10,
 * reading the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyViewClosure extends AroundClosure {
    public OnDestroyViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.onDestroyView_aroundBody10((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

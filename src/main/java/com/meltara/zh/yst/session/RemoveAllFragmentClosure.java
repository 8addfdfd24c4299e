/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.removeAllFragment_aroundBody14,
 * reading the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveAllFragmentClosure extends AroundClosure {
    public RemoveAllFragmentClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.removeAllFragment_aroundBody14((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

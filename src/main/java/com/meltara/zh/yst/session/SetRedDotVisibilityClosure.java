/*
 * Lets an AspectJ around advice proceed into setRedDotVisibility_aroundBody20, unboxing the
 * boolean in state slot 1 with Conversions.booleanValue before passing it with the fragment and
 * JoinPoint.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetRedDotVisibilityClosure extends AroundClosure {
    public SetRedDotVisibilityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.setRedDotVisibility_aroundBody20((SessionHomeFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

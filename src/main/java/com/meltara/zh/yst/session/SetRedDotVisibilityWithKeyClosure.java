/*
 * Lets an AspectJ around advice proceed into setRedDotVisibility_aroundBody22, passing the
 * fragment, the String key from slot 1, the boolean unboxed from slot 2 and the JoinPoint from
 * slot 3.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetRedDotVisibilityWithKeyClosure extends AroundClosure {
    public SetRedDotVisibilityWithKeyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.setRedDotVisibility_aroundBody22((SessionHomeFragment) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.clearData_aroundBody24, unpacking
 * the fragment and the JoinPoint from the closure state array in that fixed order.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearDataClosure extends AroundClosure {
    public ClearDataClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.clearData_aroundBody24((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

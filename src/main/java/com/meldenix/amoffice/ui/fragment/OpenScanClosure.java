/*
 * AspectJ around closure for SimplifiedHomeFragment.openScan: run ignores its parameter, casts
 * stored slots 0 and 1 to fragment and join point, and returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenScanClosure extends AroundClosure {
    public OpenScanClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SimplifiedHomeFragment.openScan_aroundBody0((SimplifiedHomeFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}

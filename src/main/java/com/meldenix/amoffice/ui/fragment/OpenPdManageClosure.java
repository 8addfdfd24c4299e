/*
 * AspectJ around closure for SetFragment.openPdManage: run ignores its parameter, casts stored
 * slots 0 and 1 to fragment and join point, and always returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenPdManageClosure extends AroundClosure {
    public OpenPdManageClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SetFragment.openPdManage_aroundBody4((SetFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}

/*
 * AspectJ around closure for SetFragment.openFixedItem: run ignores its parameter, casts the
 * stored slots to fragment, String and join point, and returns the body's result.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenFixedItemClosure extends AroundClosure {
    public OpenFixedItemClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return SetFragment.openFixedItem_aroundBody14((SetFragment)state1[0], (String)state1[1], (JoinPoint)state1[2]);
    }
}

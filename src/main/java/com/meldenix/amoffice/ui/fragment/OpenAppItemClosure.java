/*
 * AspectJ around closure for SimplifiedHomeFragment.openAppItem: run ignores its parameter,
 * unboxes slot 1 to int with Conversions, passes the fragment and join point, and returns the
 * body's result.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenAppItemClosure extends AroundClosure {
    public OpenAppItemClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return SimplifiedHomeFragment.openAppItem_aroundBody4((SimplifiedHomeFragment)state1[0], Conversions.intValue(state1[1]), (JoinPoint)state1[2]);
    }
}

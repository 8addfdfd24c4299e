package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SetFragment.viewBigHeadPhoto_aroundBody2 with the stored fragment and join point, then
 * returns null.
 */
public class ViewBigHeadPhotoClosure extends AroundClosure {
    public ViewBigHeadPhotoClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SetFragment.viewBigHeadPhoto_aroundBody2((SetFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}

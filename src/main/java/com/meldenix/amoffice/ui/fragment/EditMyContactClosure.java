/*
 * AspectJ around closure for ContactFragment.editMyContact: run ignores its parameter, casts
 * stored slots 0 and 1 to fragment and join point, and returns the body's result.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditMyContactClosure extends AroundClosure {
    public EditMyContactClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return ContactFragment.editMyContact_aroundBody2((ContactFragment)state1[0], (JoinPoint)state1[1]);
    }
}

/*
 * AspectJ around closure for ContactFragment.openSearch: run ignores its parameter, casts the
 * stored slots to fragment, String and join point in that order, and returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactOpenSearchClosure extends AroundClosure {
    public ContactOpenSearchClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        ContactFragment.openSearch_aroundBody0((ContactFragment)state1[0], (String)state1[1], (JoinPoint)state1[2]);
        return null;
    }
}

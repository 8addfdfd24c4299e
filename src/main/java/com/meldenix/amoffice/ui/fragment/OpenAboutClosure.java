/*
 * AspectJ around closure for SetFragment.openAbout: run ignores its parameter, casts stored slots
 * 0 and 1 to fragment and join point, and always returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenAboutClosure extends AroundClosure {
    public OpenAboutClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SetFragment.openAbout_aroundBody8((SetFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}

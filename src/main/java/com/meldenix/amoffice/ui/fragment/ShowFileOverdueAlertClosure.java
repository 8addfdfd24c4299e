/*
 * AspectJ around closure for SetFragment.showFileOverdueAlertDialog: run ignores its parameter,
 * calls the body with the stored fragment and join point, and boxes its boolean result with
 * Conversions.booleanObject because run must return an Object.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShowFileOverdueAlertClosure extends AroundClosure {
    public ShowFileOverdueAlertClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return Conversions.booleanObject(SetFragment.showFileOverdueAlertDialog_aroundBody0((SetFragment)state1[0], (JoinPoint)state1[1]));
    }
}

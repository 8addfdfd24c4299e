/*
 * Defers LockActivity.startFingerPrint_aroundBody4 for an AspectJ around advice; state holds the
 * activity at index 0 and the JoinPoint at index 1.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StartFingerPrintClosure extends AroundClosure {
    public StartFingerPrintClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Because run must return an Object, the primitive boolean is boxed with
        // Conversions.booleanObject.
        return Conversions.booleanObject(LockActivity.startFingerPrint_aroundBody4((LockActivity) state[0], (JoinPoint) state[1]));
    }
}

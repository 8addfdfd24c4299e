/*
 * Defers LockActivity.onFingerPrintSuccess_aroundBody8 for an AspectJ around advice and passes its
 * result straight back; state holds the activity at index 0 and the JoinPoint at index 1.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnFingerPrintSuccessClosure extends AroundClosure {
    public OnFingerPrintSuccessClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LockActivity.onFingerPrintSuccess_aroundBody8((LockActivity) state[0], (JoinPoint) state[1]);
    }
}

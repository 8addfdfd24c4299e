/*
 * Lets an AspectJ around advice run LockActivity.cancelFingerprint_aroundBody6 later; the state
 * array must hold the LockActivity at index 0 and the JoinPoint at index 1.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelFingerprintClosure extends AroundClosure {
    public CancelFingerprintClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockActivity.cancelFingerprint_aroundBody6((LockActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

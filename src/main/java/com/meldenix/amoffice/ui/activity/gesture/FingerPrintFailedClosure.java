/*
 * AspectJ around-closure whose run ignores its args and returns
 * LockActivity.onFingerPrintFailed_aroundBody10 called with state[0] as the activity and state[1]
 * as the join point.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FingerPrintFailedClosure extends AroundClosure {
    public FingerPrintFailedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LockActivity.onFingerPrintFailed_aroundBody10((LockActivity) state[0], (JoinPoint) state[1]);
    }
}

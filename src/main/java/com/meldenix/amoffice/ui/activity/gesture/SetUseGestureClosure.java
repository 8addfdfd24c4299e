/*
 * Defers LockSetupActivity.setUseGesture_aroundBody6 for an AspectJ around advice and passes its
 * result back; state holds the activity at index 0 and the JoinPoint at index 1.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetUseGestureClosure extends AroundClosure {
    public SetUseGestureClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LockSetupActivity.setUseGesture_aroundBody6((LockSetupActivity) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Defers LockActivity.onGestureCheck_aroundBody12 for an AspectJ around advice and returns its
 * result; state carries three entries: the activity, the List argument, then the JoinPoint.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnGestureCheckClosure extends AroundClosure {
    public OnGestureCheckClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LockActivity.onGestureCheck_aroundBody12((LockActivity) state[0], (List) state[1], (JoinPoint) state[2]);
    }
}

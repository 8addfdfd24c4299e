/*
 * Lets an AspectJ around advice run LockActivity.turnToCaptureActivity_aroundBody18 later; state
 * holds the activity at index 0 and the JoinPoint at index 1, and run returns null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TurnToCaptureActivityClosure extends AroundClosure {
    public TurnToCaptureActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockActivity.turnToCaptureActivity_aroundBody18((LockActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

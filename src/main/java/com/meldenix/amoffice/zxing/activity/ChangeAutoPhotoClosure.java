/*
 * AspectJ around closure that runs CaptureActivity's changeAutoPhoto body with the activity in
 * state[0] and the join point in state[1], returning that body's result unchanged.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeAutoPhotoClosure extends AroundClosure {
    public ChangeAutoPhotoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CaptureActivity.changeAutoPhoto_aroundBody18((CaptureActivity) state[0], (JoinPoint) state[1]);
    }
}

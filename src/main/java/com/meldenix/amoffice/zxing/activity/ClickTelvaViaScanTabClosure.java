/*
 * AspectJ around closure that runs CaptureActivity's clickTelvaViaScanTab body with the activity
 * in state[0] and the join point in state[1]. Its boolean result is boxed through
 * Conversions.booleanObject so that run can return it as an Object.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClickTelvaViaScanTabClosure extends AroundClosure {
    public ClickTelvaViaScanTabClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(CaptureActivity.clickTelvaViaScanTab_aroundBody8((CaptureActivity) state[0], (JoinPoint) state[1]));
    }
}

/*
 * AspectJ around-advice closure: run calls NotificationActivity.viewDetail_aroundBody4 with the
 * activity, an unboxed int and the join point from its state, returning the result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NotificationViewDetailClosure extends AroundClosure {
    public NotificationViewDetailClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the state order: activity, boxed int, join point.
        return NotificationActivity.viewDetail_aroundBody4((NotificationActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

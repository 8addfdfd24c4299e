/*
 * AspectJ around-advice closure: run calls NotificationActivity.onEditOrCancelClick_aroundBody8
 * with its captured activity and join point and returns that result unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationEditOrCancelClickClosure extends AroundClosure {
    public NotificationEditOrCancelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state must hold the activity at index 0 and the join point at index 1.
        return NotificationActivity.onEditOrCancelClick_aroundBody8((NotificationActivity) state[0], (JoinPoint) state[1]);
    }
}

/*
 * AspectJ around-advice closure that calls NotificationActivity.button_select_all_aroundBody10
 * with the captured activity and join point and returns its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationSelectAllClosure extends AroundClosure {
    public NotificationSelectAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return NotificationActivity.button_select_all_aroundBody10((NotificationActivity) state[0], (JoinPoint) state[1]);
    }
}

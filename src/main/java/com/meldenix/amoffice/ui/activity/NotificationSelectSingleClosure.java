/*
 * AspectJ around-advice closure: run unboxes the captured int argument and passes it, with the
 * activity and join point, to NotificationActivity.selectSingle_aroundBody6, returning that
 * result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NotificationSelectSingleClosure extends AroundClosure {
    public NotificationSelectSingleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, boxed int, join point.
        return NotificationActivity.selectSingle_aroundBody6((NotificationActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

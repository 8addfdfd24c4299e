/*
 * AspectJ around-advice closure that replays NotificationActivity.deleteBatch_aroundBody0 using
 * the captured activity and join point.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationDeleteBatchClosure extends AroundClosure {
    public NotificationDeleteBatchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NotificationActivity.deleteBatch_aroundBody0((NotificationActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so null is what proceed receives.
        return null;
    }
}

/*
 * Resumes switchTab on a SimplifiedContainerActivity for AspectJ around advice, with state holding
 * the activity, one int argument and the join point.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SimplifiedContainerSwitchTabClosure extends AroundClosure {
    public SimplifiedContainerSwitchTabClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] holds the int argument boxed, and Conversions.intValue unboxes it; the body's
        // result is returned unchanged.
        return SimplifiedContainerActivity.switchTab_aroundBody0((SimplifiedContainerActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

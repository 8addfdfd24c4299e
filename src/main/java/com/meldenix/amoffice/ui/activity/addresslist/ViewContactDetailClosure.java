/*
 * Around-closure with four state slots: the DirectOrgActivity, a second argument passed on as an
 * Object, a boxed int that Conversions.intValue unboxes, and the JoinPoint; run returns
 * viewContactDetail_aroundBody0's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewContactDetailClosure extends AroundClosure {
    public ViewContactDetailClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return DirectOrgActivity.viewContactDetail_aroundBody0((DirectOrgActivity) state[0], state[1], Conversions
                .intValue(state[2]), (JoinPoint) state[3]);
    }
}

/*
 * Around-closure that runs DirectOrgActivity.quickExit_aroundBody4 with the activity and JoinPoint
 * from its state; the body is void, so run returns null.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuickExitClosure extends AroundClosure {
    public QuickExitClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DirectOrgActivity.quickExit_aroundBody4((DirectOrgActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

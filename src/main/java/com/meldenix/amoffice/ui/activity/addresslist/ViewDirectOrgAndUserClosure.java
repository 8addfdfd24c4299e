/*
 * Around-closure whose run passes the DirectOrgActivity, a second argument typed as Object and the
 * JoinPoint from its state to viewDirectOrgAndUser_aroundBody2, and returns that method's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewDirectOrgAndUserClosure extends AroundClosure {
    public ViewDirectOrgAndUserClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return DirectOrgActivity.viewDirectOrgAndUser_aroundBody2((DirectOrgActivity) state[0], state[1],
                (JoinPoint) state[2]);
    }
}

/*
 * Around-closure that passes the OwnTeamActivity and JoinPoint held in its state to
 * openEditGroup_aroundBody2 and returns that method's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenEditGroupClosure extends AroundClosure {
    public OpenEditGroupClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return OwnTeamActivity.openEditGroup_aroundBody2((OwnTeamActivity) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Around-closure that runs OwnTeamActivity.openAddGroup_aroundBody0 with the activity and
 * JoinPoint held in its state; that body is void, so run returns null.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenAddGroupClosure extends AroundClosure {
    public OpenAddGroupClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        OwnTeamActivity.openAddGroup_aroundBody0((OwnTeamActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

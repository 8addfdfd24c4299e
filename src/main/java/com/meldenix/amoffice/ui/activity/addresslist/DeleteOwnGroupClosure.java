/*
 * Around-closure that takes the OwnTeamActivity and JoinPoint from its state array when the aspect
 * proceeds, and returns what deleteOwnGroup_aroundBody4 returns.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteOwnGroupClosure extends AroundClosure {
    public DeleteOwnGroupClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return OwnTeamActivity.deleteOwnGroup_aroundBody4((OwnTeamActivity) state[0], (JoinPoint) state[1]);
    }
}

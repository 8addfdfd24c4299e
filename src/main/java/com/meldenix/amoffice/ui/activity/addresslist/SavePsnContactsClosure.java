/*
 * Around-closure that unpacks the OwnContactsEditActivity and JoinPoint from its state and returns
 * the result of savePsnContacts_aroundBody0 called with them.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SavePsnContactsClosure extends AroundClosure {
    public SavePsnContactsClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return OwnContactsEditActivity.savePsnContacts_aroundBody0((OwnContactsEditActivity) state[0],
                (JoinPoint) state[1]);
    }
}

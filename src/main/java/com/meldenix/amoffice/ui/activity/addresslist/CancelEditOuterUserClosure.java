/*
 * AspectJ around-closure whose run takes the OwnContactsEditActivity at index 0 and the JoinPoint
 * at index 1 from its state and returns cancelEditOuterUser_aroundBody2's result.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelEditOuterUserClosure extends AroundClosure {
    public CancelEditOuterUserClosure(java.lang.Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return OwnContactsEditActivity.cancelEditOuterUser_aroundBody2((OwnContactsEditActivity) state[0],
                (JoinPoint) state[1]);
    }
}

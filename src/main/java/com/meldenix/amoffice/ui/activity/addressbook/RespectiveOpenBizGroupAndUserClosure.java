/*
 * Lets around advice on RespectiveAddressActivity's openBizGroupAndUser proceed into the method
 * body with the argument in slot 1.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openBizGroupAndUser body.
public class RespectiveOpenBizGroupAndUserClosure extends AroundClosure {
    public RespectiveOpenBizGroupAndUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 1 is passed without a cast, so the body's parameter takes a plain Object. Slots 0
        // and 2 are the activity and the join point.
        Object[] state = this.state;
        return RespectiveAddressActivity
                .openBizGroupAndUser_aroundBody4((RespectiveAddressActivity) state[0], state[1], (JoinPoint) state[2]);
    }
}

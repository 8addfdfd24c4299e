/*
 * Lets around advice on MainAddressActivity's openDirectOrgAndUser proceed into the method body
 * with its two String arguments.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openDirectOrgAndUser body.
public class MainOpenDirectOrgAndUserClosure extends AroundClosure {
    public MainOpenDirectOrgAndUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Four slots are used: the activity, the two Strings in call order, then the join point.
        // Swapping slots 1 and 2 would silently swap the arguments, since both casts succeed.
        Object[] state = this.state;
        return MainAddressActivity
                .openDirectOrgAndUser_aroundBody12((MainAddressActivity) state[0], (String) state[1], (String) state[2],
                        (JoinPoint) state[3]);
    }
}

/*
 * Lets around advice on MainAddressActivity's openZHGroup proceed into the method body, which
 * needs only the activity and the join point.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original openZHGroup body.
public class MainOpenZHGroupClosure extends AroundClosure {
    public MainOpenZHGroupClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body returns a primitive boolean, so Conversions.booleanObject boxes it into the
        // Object that run must return.
        return Conversions
                .booleanObject(MainAddressActivity.openZHGroup_aroundBody10((MainAddressActivity) state[0], (JoinPoint) state[1]));
    }
}

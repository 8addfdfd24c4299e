/*
 * Lets around advice on MainAddressActivity's selectSearchUser proceed into the method body,
 * restoring its int argument from boxed form.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original selectSearchUser body.
public class MainSelectSearchUserClosure extends AroundClosure {
    public MainSelectSearchUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the array captured by the constructor, not run's parameter. The order is activity,
        // boxed int, join point, and whatever the body returns is handed back.
        Object[] state = this.state;
        return MainAddressActivity
                .selectSearchUser_aroundBody0((MainAddressActivity) state[0], Conversions.intValue(state[1]),
                        (JoinPoint) state[2]);
    }
}

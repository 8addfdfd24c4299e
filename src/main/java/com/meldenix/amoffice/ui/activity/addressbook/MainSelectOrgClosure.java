/*
 * Lets around advice on MainAddressActivity's selectOrg proceed into the method body with the int
 * argument held boxed in the closure.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original selectOrg body.
public class MainSelectOrgClosure extends AroundClosure {
    public MainSelectOrgClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 holds the int as an object, so Conversions.intValue unboxes it before the call;
        // slot 2 is the join point.
        return MainAddressActivity.selectOrg_aroundBody14((MainAddressActivity) state[0], Conversions.intValue(state[1]),
                (JoinPoint) state[2]);
    }
}

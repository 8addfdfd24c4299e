/*
 * Lets around advice on LookSelectAddressActivity's deleteItem proceed into the method body,
 * rebuilding its int argument from the boxed value the closure holds.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original deleteItem body.
public class LookSelectDeleteItemClosure extends AroundClosure {
    public LookSelectDeleteItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order is fixed as activity, boxed int, join point, and Conversions.intValue unboxes
        // slot 1; the args passed to run are not read.
        Object[] state = this.state;
        return LookSelectAddressActivity.deleteItem_aroundBody2((LookSelectAddressActivity) state[0],
                Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

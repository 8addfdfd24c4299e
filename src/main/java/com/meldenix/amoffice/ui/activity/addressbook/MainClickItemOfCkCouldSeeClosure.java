/*
 * Lets around advice on MainAddressActivity's clickItemOfCkCouldSee proceed into the method body
 * with the item position the closure captured.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original clickItemOfCkCouldSee body.
public class MainClickItemOfCkCouldSeeClosure extends AroundClosure {
    public MainClickItemOfCkCouldSeeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the array given to the constructor, and Conversions.intValue unboxes index 1
        // before the call; the body's result is returned as is.
        Object[] state = this.state;
        return MainAddressActivity.clickItemOfCkCouldSee_aroundBody20((MainAddressActivity) state[0], Conversions.intValue(state[1]),
                (JoinPoint) state[2]);
    }
}

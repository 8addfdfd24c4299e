/*
 * Lets around advice on MainAddressActivity's viewSelected proceed into the method body using the
 * stored activity and join point.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original viewSelected body.
public class MainViewSelectedClosure extends AroundClosure {
    public MainViewSelectedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainAddressActivity.viewSelected_aroundBody26((MainAddressActivity) state[0], (JoinPoint) state[1]);
        // The body is void, so null is the value proceed receives.
        return null;
    }
}

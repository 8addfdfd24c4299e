/*
 * Lets around advice on MainAddressActivity's finishSelect proceed into the method body using the
 * activity and join point stored at construction.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original finishSelect body.
public class MainFinishSelectClosure extends AroundClosure {
    public MainFinishSelectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainAddressActivity.finishSelect_aroundBody22((MainAddressActivity) state[0], (JoinPoint) state[1]);
        // The body is void, so null is what proceed receives.
        return null;
    }
}

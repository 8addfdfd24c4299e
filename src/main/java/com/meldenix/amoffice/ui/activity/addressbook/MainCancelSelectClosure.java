/*
 * Lets around advice on MainAddressActivity's cancelSelect proceed into the method body, which
 * takes only the activity and the join point.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original cancelSelect body.
public class MainCancelSelectClosure extends AroundClosure {
    public MainCancelSelectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainAddressActivity.cancelSelect_aroundBody24((MainAddressActivity) state[0], (JoinPoint) state[1]);
        // The body is void, so run hands null back to the proceed call.
        return null;
    }
}

/*
 * Lets around advice on MainAddressActivity's selectAll proceed into the method body with the
 * activity and join point it holds.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original selectAll body.
public class MainSelectAllClosure extends AroundClosure {
    public MainSelectAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's result passes straight back to the advice.
        return MainAddressActivity.selectAll_aroundBody28((MainAddressActivity) state[0], (JoinPoint) state[1]);
    }
}

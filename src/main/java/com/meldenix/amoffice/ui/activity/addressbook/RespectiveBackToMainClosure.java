/*
 * Lets around advice on RespectiveAddressActivity's backToMain proceed into the method body with
 * the activity and join point it captured.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original backToMain body.
public class RespectiveBackToMainClosure extends AroundClosure {
    public RespectiveBackToMainClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RespectiveAddressActivity.backToMain_aroundBody16((RespectiveAddressActivity) state[0], (JoinPoint) state[1]);
        // Null goes back because the body is void.
        return null;
    }
}

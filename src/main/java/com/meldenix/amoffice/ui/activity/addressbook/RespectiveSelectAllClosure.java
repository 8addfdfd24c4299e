/*
 * Lets around advice on RespectiveAddressActivity's selectAll proceed into the method body with
 * the stored activity and join point.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original selectAll body.
public class RespectiveSelectAllClosure extends AroundClosure {
    public RespectiveSelectAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Whatever the body returns is the result proceed receives.
        return RespectiveAddressActivity.selectAll_aroundBody18((RespectiveAddressActivity) state[0], (JoinPoint) state[1]);
    }
}

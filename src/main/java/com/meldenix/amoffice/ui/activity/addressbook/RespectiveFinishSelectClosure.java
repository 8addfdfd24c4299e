/*
 * Lets around advice on RespectiveAddressActivity's finishSelect proceed into the method body
 * using the two values stored at construction.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original finishSelect body.
public class RespectiveFinishSelectClosure extends AroundClosure {
    public RespectiveFinishSelectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Index 0 must be the RespectiveAddressActivity and index 1 the join point, or the casts
        // fail when proceed runs.
        Object[] state = this.state;
        RespectiveAddressActivity.finishSelect_aroundBody14((RespectiveAddressActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

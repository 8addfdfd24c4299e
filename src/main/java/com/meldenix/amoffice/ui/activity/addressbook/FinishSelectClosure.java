/*
 * Lets the logging aspect proceed into finishSelect's body, reading the activity from state slot 0
 * and the join point from slot 1; run ignores its own arguments.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishSelectClosure extends AroundClosure {
    public FinishSelectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LookSelectAddressActivity.finishSelect_aroundBody0((LookSelectAddressActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

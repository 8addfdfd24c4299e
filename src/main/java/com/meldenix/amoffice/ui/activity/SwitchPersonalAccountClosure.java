/*
 * Lets around advice proceed into ChangeCurrentUser's switchPersonalAccount body; run passes the
 * captured ChangeCurrentUser and join point and returns its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwitchPersonalAccountClosure extends AroundClosure {
    public SwitchPersonalAccountClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return ChangeCurrentUser.switchPersonalAccount_aroundBody0((ChangeCurrentUser) state2[0], (JoinPoint) state2[1]);
    }
}

/*
 * Lets around advice proceed into ChangeCurrentUser's switchVirtualAccount body; run passes the
 * captured ChangeCurrentUser and join point and returns its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwitchVirtualAccountClosure extends AroundClosure {
    public SwitchVirtualAccountClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return ChangeCurrentUser.switchVirtualAccount_aroundBody2((ChangeCurrentUser) state2[0], (JoinPoint) state2[1]);
    }
}

/*
 * Lets around advice proceed into ChangeCurrentUser's doUserLogin body; run reads the captured
 * ChangeCurrentUser and join point and returns what the body returns.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoUserLoginClosure extends AroundClosure {
    public DoUserLoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return ChangeCurrentUser.doUserLogin_aroundBody10((ChangeCurrentUser) state2[0], (JoinPoint) state2[1]);
    }
}

/*
 * Lets around advice proceed into ChangeCurrentUser's deleteUser body, passing the captured
 * ChangeCurrentUser and join point and returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteUserClosure extends AroundClosure {
    public DeleteUserClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return ChangeCurrentUser.deleteUser_aroundBody12((ChangeCurrentUser) state2[0], (JoinPoint) state2[1]);
    }
}

/*
 * Lets around advice proceed into ChangeCurrentUser's onGetVerifyCodeClick body, calling it with
 * the captured ChangeCurrentUser and join point and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetVerifyCodeClickClosure extends AroundClosure {
    public GetVerifyCodeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ChangeCurrentUser.onGetVerifyCodeClick_aroundBody4((ChangeCurrentUser) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}

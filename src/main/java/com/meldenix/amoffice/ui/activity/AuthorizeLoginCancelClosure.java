/*
 * Lets AspectJ around advice proceed into AuthorizeLoginActivity.cancelAuthLogin_aroundBody2 with
 * the captured activity and JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthorizeLoginCancelClosure extends AroundClosure {
    public AuthorizeLoginCancelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index 0 must hold the activity and index 1 the JoinPoint, or these casts fail at
        // runtime.
        AuthorizeLoginActivity.cancelAuthLogin_aroundBody2((AuthorizeLoginActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}

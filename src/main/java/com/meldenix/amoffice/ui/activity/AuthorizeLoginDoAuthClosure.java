/*
 * Carries an AuthorizeLoginActivity and its JoinPoint so that around advice, on proceeding, runs
 * doAuthLogin_aroundBody0.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthorizeLoginDoAuthClosure extends AroundClosure {
    public AuthorizeLoginDoAuthClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AuthorizeLoginActivity.doAuthLogin_aroundBody0((AuthorizeLoginActivity)state[0], (JoinPoint)state[1]);
        // The call's outcome is not returned, so proceed yields null.
        return null;
    }
}

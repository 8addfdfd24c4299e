/*
 * Resumes reSign on a SignatureActivity when around advice proceeds, reading the activity and join
 * point from state and returning null afterwards.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SignatureReSignClosure extends AroundClosure {
    public SignatureReSignClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.reSign_aroundBody6((SignatureActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

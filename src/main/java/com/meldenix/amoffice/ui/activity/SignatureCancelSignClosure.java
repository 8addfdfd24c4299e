/*
 * Resumes cancelSign on a SignatureActivity when around advice proceeds, handing
 * cancelSign_aroundBody0 the activity and join point from state and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SignatureCancelSignClosure extends AroundClosure {
    public SignatureCancelSignClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.cancelSign_aroundBody0((SignatureActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

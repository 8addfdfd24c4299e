/*
 * Resumes reDraw on a SignatureActivity for AspectJ around advice, using the activity and join
 * point stored by the constructor and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SignatureReDrawClosure extends AroundClosure {
    public SignatureReDrawClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.reDraw_aroundBody2((SignatureActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

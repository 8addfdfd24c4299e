/*
 * Resumes previewSign on a SignatureActivity when around advice proceeds, calling
 * previewSign_aroundBody8 with the stored activity and join point. The void body yields null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SignaturePreviewSignClosure extends AroundClosure {
    public SignaturePreviewSignClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.previewSign_aroundBody8((SignatureActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

/*
 * Resumes finishSign on a SignatureActivity for around advice. The activity is read from state[0]
 * and the join point from state[1], and null is returned.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SignatureFinishSignClosure extends AroundClosure {
    public SignatureFinishSignClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SignatureActivity.finishSign_aroundBody4((SignatureActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

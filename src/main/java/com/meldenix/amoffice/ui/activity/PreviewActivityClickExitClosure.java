/*
 * Resumes clickExit on a PreviewActivity for AspectJ around advice, calling clickExit_aroundBody0
 * with the stored activity and join point and returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class PreviewActivityClickExitClosure extends AroundClosure {
    public PreviewActivityClickExitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewActivity.clickExit_aroundBody0((PreviewActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

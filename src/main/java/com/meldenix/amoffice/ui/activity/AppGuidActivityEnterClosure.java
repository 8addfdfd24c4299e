/*
 * Lets around advice proceed into AppGuidActivity.enter_aroundBody0, using the activity and
 * JoinPoint that were stored at construction.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppGuidActivityEnterClosure extends AroundClosure {
    public AppGuidActivityEnterClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppGuidActivity.enter_aroundBody0((AppGuidActivity) state[0], (JoinPoint)state[1]);
        // Any result is discarded, and null goes back to the advice.
        return null;
    }
}

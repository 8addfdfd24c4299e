/*
 * Lets AspectJ around advice proceed into WelcomeActivity.performSkip, using the activity and
 * JoinPoint captured by the constructor.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WelcomeActivityClosure extends AroundClosure {
    public WelcomeActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WelcomeActivity.performSkip((WelcomeActivity) state[0], (JoinPoint)state[1]);
        // Any result is dropped, and run reports null to the advice.
        return null;
    }
}

/*
 * Lets an AspectJ around advice proceed into ChangeCurrentUser's captcha binding: run ignores its
 * argument array, passes state slot 0 as the activity and slot 1 as the JoinPoint, then returns
 * null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeCurrentUserCaptchaBindClosure extends AroundClosure {
    public ChangeCurrentUserCaptchaBindClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ChangeCurrentUser.doCaptchaBind_aroundBody6((ChangeCurrentUser) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

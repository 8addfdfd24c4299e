/*
 * AspectJ around closure that runs CaptureActivity's openVerifyCodeBind body with the activity in
 * state[0] and the join point in state[1]. It ignores args and always returns null.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenVerifyCodeBindClosure extends AroundClosure {
    public OpenVerifyCodeBindClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaptureActivity.openVerifyCodeBind_aroundBody2((CaptureActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

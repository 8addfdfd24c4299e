/*
 * AspectJ around closure that runs CaptureActivity's makeGuideView body with the activity in
 * state[0] and the join point in state[1]. It ignores args and returns null.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MakeGuideViewClosure extends AroundClosure {
    public MakeGuideViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaptureActivity.makeGuideView_aroundBody0((CaptureActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

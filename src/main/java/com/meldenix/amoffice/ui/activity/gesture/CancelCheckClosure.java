/*
 * AspectJ around-closure whose run ignores its args and calls LockActivity.cancelCheck_aroundBody0
 * with the activity at state[0] and the join point at state[1].
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelCheckClosure extends AroundClosure {
    public CancelCheckClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // 执行实际方法（无返回值，返回null）
        LockActivity.cancelCheck_aroundBody0((LockActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

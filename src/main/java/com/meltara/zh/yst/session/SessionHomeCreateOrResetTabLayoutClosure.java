/*
 * Lets around advice on a lambda inside SessionHomeFragment.createOrResetTabLayout proceed. The
 * state array holds the fragment, a ZhTaskMaker task listener, a List and the join point, in that
 * order.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeCreateOrResetTabLayoutClosure extends AroundClosure {
    public SessionHomeCreateOrResetTabLayoutClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The List cast is raw, so the element type is not checked at this point.
        SessionHomeFragment._lambda$createOrResetTabLayout$15_aroundBody50((SessionHomeFragment) state[0], (ZhTaskMaker.ITaskListener) state[1], (List) state[2], (JoinPoint) state[3]);
        return null;
    }
}

/*
 * Lets an AspectJ around advice proceed into createOrResetTabLayout_aroundBody30, unpacking the
 * fragment, the ZhTaskMaker.ITaskListener and the JoinPoint from state slots 0, 1 and 2, and
 * returning null because the body returns nothing.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateOrResetTabLayoutClosure extends AroundClosure {
    public CreateOrResetTabLayoutClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.createOrResetTabLayout_aroundBody30((SessionHomeFragment) state[0], (ZhTaskMaker.ITaskListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}

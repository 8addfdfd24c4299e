/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.onResume_aroundBody26, reading
 * the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnResumeClosure extends AroundClosure {
    public OnResumeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.onResume_aroundBody26((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

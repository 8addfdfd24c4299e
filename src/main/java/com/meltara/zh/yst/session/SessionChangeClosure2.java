/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped sessionChange body, with
 * the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionChangeClosure2 extends AroundClosure {
    public SessionChangeClosure2(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.sessionChange_aroundBody52((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

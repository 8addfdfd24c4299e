/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped updateDirect body, passing
 * the fragment, the raw List and the join point from state slots 0, 1 and 2.
 */
package com.meltara.zh.yst.session;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateDirectClosure extends AroundClosure {
    public UpdateDirectClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.updateDirect_aroundBody70((SessionListFragment) state[0], (List) state[1], (JoinPoint) state[2]);
        return null;
    }
}

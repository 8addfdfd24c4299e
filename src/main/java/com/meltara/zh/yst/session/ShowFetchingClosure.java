/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showFetching body, with
 * the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowFetchingClosure extends AroundClosure {
    public ShowFetchingClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.showFetching_aroundBody60((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showOk body, with the
 * fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowOkClosure extends AroundClosure {
    public ShowOkClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.showOk_aroundBody62((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

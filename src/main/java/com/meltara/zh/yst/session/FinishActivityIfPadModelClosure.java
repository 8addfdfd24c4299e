/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped finishActivityIfPadModel
 * body, with the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishActivityIfPadModelClosure extends AroundClosure {
    public FinishActivityIfPadModelClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.finishActivityIfPadModel_aroundBody50((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

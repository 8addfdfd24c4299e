/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showCreateGroupSuc body,
 * with the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowCreateGroupSucClosure extends AroundClosure {
    public ShowCreateGroupSucClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.showCreateGroupSuc_aroundBody8((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

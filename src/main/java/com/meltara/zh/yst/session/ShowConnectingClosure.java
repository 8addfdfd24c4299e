/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showConnecting body, with
 * the fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowConnectingClosure extends AroundClosure {
    public ShowConnectingClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.showConnecting_aroundBody58((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

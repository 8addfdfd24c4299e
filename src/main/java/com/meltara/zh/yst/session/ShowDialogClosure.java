/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped showDialog body, with the
 * fragment in state slot 0 and the join point in slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowDialogClosure extends AroundClosure {
    public ShowDialogClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.showDialog_aroundBody66((SessionListFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

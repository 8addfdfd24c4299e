/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.showHistoryDialog_aroundBody28,
 * reading the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowHistoryDialogClosure extends AroundClosure {
    public ShowHistoryDialogClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.showHistoryDialog_aroundBody28((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Lets around advice on the click-listener lambda built in SessionHomeFragment.createAllTabs
 * proceed, replaying the click with the clicked View stored between the fragment and the join
 * point.
 */
package com.meltara.zh.yst.session;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeCreateAllTabsClickClosure extends AroundClosure {
    public SessionHomeCreateAllTabsClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment._lambda$createAllTabs$16_aroundBody48((SessionHomeFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        // The wrapped handler returns nothing, so run hands null back to the advice.
        return null;
    }
}

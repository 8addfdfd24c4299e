/*
 * Lets around advice on SessionListFragment.initTitle proceed, running the wrapped body on the
 * stored NavBarLayout with the fragment first and the join point last.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.yst.base.navigation.NavBarLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListInitTitleClosure extends AroundClosure {
    public SessionListInitTitleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.initTitle_aroundBody42((SessionListFragment) state[0], (NavBarLayout) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Lets around advice on SessionHomeFragment.initTitle proceed, running the wrapped body on the
 * stored NavBarLayout with the fragment in slot 0 and the join point last.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.yst.base.navigation.NavBarLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeInitTitleClosure extends AroundClosure {
    public SessionHomeInitTitleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.initTitle_aroundBody4((SessionHomeFragment) state[0], (NavBarLayout) state[1], (JoinPoint) state[2]);
        // InitTitle is void, so null is returned.
        return null;
    }
}

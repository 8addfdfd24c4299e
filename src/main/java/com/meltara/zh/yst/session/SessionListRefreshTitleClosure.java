/*
 * Lets around advice on SessionListFragment.refreshTitle proceed, passing the stored
 * SessionListFragment.TitleEnum value to the wrapped body with the fragment and join point.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListRefreshTitleClosure extends AroundClosure {
    public SessionListRefreshTitleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.refreshTitle_aroundBody46((SessionListFragment) state[0], (SessionListFragment.TitleEnum) state[1], (JoinPoint) state[2]);
        return null;
    }
}

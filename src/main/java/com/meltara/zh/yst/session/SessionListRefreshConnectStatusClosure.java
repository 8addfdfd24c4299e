/*
 * Lets around advice on SessionListFragment.refreshConnectStatus proceed, passing the LoginStatus
 * stored in slot 1 to the wrapped body along with the fragment and join point.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListRefreshConnectStatusClosure extends AroundClosure {
    public SessionListRefreshConnectStatusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.refreshConnectStatus_aroundBody22((SessionListFragment) state[0], (LoginStatus) state[1], (JoinPoint) state[2]);
        return null;
    }
}

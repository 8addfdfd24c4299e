/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped createView lambda body,
 * unpacking the fragment, the login event and the join point from state slots 0, 1 and 2.
 */
package com.meltara.zh.yst.session;

import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateViewLambdaClosure extends AroundClosure {
    public CreateViewLambdaClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment._lambda$createView$95_aroundBody74((SessionListFragment) state[0], (ILoginEvent) state[1], (JoinPoint) state[2]);
        return null;
    }
}

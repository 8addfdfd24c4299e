/*
 * Lets around advice on SessionHomeFragment.onActivityResult proceed. The request and result codes
 * sit boxed in slots 1 and 2, the Intent in slot 3 and the join point in slot 4.
 */
package com.meltara.zh.yst.session;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeOnActivityResultClosure extends AroundClosure {
    public SessionHomeOnActivityResultClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Both codes are unboxed with Conversions.intValue so the wrapped body receives the
        // primitive ints it declares.
        SessionHomeFragment.onActivityResult_aroundBody42((SessionHomeFragment) state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (Intent) state[3], (JoinPoint) state[4]);
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into FileSelectLookActivity.returnOk_aroundBody0 with the
 * activity and JoinPoint saved in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReturnOkLookAroundClosure extends AroundClosure {
    public ReturnOkLookAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileSelectLookActivity.returnOk_aroundBody0((FileSelectLookActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so null is what the advice receives.
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into FileSelectActivity.clickFileItem_aroundBody0 using the
 * arguments stored in the closure state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ClickSelectFileItemAroundClosure extends AroundClosure {
    public ClickSelectFileItemAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored. State must hold the activity, a boxed int and the
        // JoinPoint, in that order.
        return FileSelectActivity.clickFileItem_aroundBody0((FileSelectActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

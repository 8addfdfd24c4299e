/*
 * Lets AspectJ around advice proceed into FileSelectActivity.finishFileSelect_aroundBody6,
 * supplying the activity and JoinPoint saved in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishFileSelectAroundClosure extends AroundClosure {
    public FinishFileSelectAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileSelectActivity.finishFileSelect_aroundBody6((FileSelectActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so run hands null back to the advice.
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into FileSelectActivity.viewSelectedFile_aroundBody4 using
 * the activity and JoinPoint captured in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewSelectedFileAroundClosure extends AroundClosure {
    public ViewSelectedFileAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileSelectActivity.viewSelectedFile_aroundBody4((FileSelectActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so the advice receives null.
        return null;
    }
}

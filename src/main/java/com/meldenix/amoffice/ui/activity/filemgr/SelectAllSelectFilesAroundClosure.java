/*
 * Lets AspectJ around advice proceed into FileSelectActivity.selectAll_aroundBody2 with the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllSelectFilesAroundClosure extends AroundClosure {
    public SelectAllSelectFilesAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index 0 must be a FileSelectActivity and index 1 the JoinPoint. Run's args are ignored.
        return FileSelectActivity.selectAll_aroundBody2((FileSelectActivity) state[0], (JoinPoint) state[1]);
    }
}

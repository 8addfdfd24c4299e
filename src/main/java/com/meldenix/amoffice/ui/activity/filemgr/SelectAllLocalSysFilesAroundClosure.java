/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.selectAll_aroundBody4 using the
 * activity and JoinPoint captured in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllLocalSysFilesAroundClosure extends AroundClosure {
    public SelectAllLocalSysFilesAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only state supplies arguments. The result passes through unchanged.
        return FileLocalSysActivity.selectAll_aroundBody4((FileLocalSysActivity) state[0], (JoinPoint) state[1]);
    }
}

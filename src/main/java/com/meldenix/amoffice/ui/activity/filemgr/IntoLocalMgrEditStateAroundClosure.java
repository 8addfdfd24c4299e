/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.intoEditState_aroundBody6 with the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntoLocalMgrEditStateAroundClosure extends AroundClosure {
    public IntoLocalMgrEditStateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's result is returned as is. Index 0 must be the activity and index 1 the
        // JoinPoint.
        return FileLocalMgrActivity.intoEditState_aroundBody6((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.exitEditState_aroundBody8 using the
 * activity and JoinPoint stored in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitLocalMgrEditStateAroundClosure extends AroundClosure {
    public ExitLocalMgrEditStateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Both arguments come from the closure's state, not from run's args.
        return FileLocalMgrActivity.exitEditState_aroundBody8((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
    }
}

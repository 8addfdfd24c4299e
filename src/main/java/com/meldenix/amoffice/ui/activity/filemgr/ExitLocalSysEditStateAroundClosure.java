/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.exitEditState_aroundBody2 with the
 * activity and JoinPoint kept in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitLocalSysEditStateAroundClosure extends AroundClosure {
    public ExitLocalSysEditStateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads only state[0] and state[1]. The args passed to run play no part.
        return FileLocalSysActivity.exitEditState_aroundBody2((FileLocalSysActivity) state[0], (JoinPoint) state[1]);
    }
}

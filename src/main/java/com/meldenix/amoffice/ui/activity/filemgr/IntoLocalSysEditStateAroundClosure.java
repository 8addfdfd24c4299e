/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.intoEditState_aroundBody0 using the
 * activity and JoinPoint stored in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntoLocalSysEditStateAroundClosure extends AroundClosure {
    public IntoLocalSysEditStateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Both arguments are taken from state, and run's own args are ignored.
        return FileLocalSysActivity.intoEditState_aroundBody0((FileLocalSysActivity) state[0], (JoinPoint) state[1]);
    }
}

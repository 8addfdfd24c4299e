/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.deleteFile_aroundBody12. It passes
 * on the activity, an int argument and the JoinPoint, all taken from state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteLocalSysFileAtPositionAroundClosure extends AroundClosure {
    public DeleteLocalSysFileAtPositionAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes state[1] into the int argument. The body's result is passed
        // back unchanged.
        return FileLocalSysActivity.deleteFile_aroundBody12((FileLocalSysActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

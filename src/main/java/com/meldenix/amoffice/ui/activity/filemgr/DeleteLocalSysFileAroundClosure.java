/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.delete_aroundBody10 with the
 * activity and JoinPoint captured in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteLocalSysFileAroundClosure extends AroundClosure {
    public DeleteLocalSysFileAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Boxes the boolean result for the Object-returning run. If state[0] is not a
        // FileLocalSysActivity, the cast throws.
        return Conversions.booleanObject(FileLocalSysActivity.delete_aroundBody10((FileLocalSysActivity) state[0], (JoinPoint) state[1]));
    }
}

/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.longClickUnZip_aroundBody16 with
 * the activity, an int and the JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongClickUnZipAroundClosure extends AroundClosure {
    public LongClickUnZipAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] is unboxed with Conversions.intValue, and the body's result is returned
        // unchanged.
        return FileLocalSysActivity.longClickUnZip_aroundBody16((FileLocalSysActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}

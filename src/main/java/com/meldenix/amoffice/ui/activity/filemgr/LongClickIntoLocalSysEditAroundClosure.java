/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.longClickIntoEdit_aroundBody6,
 * replaying the activity, an int, a FileInfoBean and the JoinPoint captured in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongClickIntoLocalSysEditAroundClosure extends AroundClosure {
    public LongClickIntoLocalSysEditAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unboxes state[1] to an int, casts state[2] to FileInfoBean and boxes the boolean result.
        // The state order must match the body's parameters.
        return Conversions.booleanObject(FileLocalSysActivity.longClickIntoEdit_aroundBody6((FileLocalSysActivity) state[0], Conversions.intValue(state[1]), (FileInfoBean) state[2], (JoinPoint) state[3]));
    }
}

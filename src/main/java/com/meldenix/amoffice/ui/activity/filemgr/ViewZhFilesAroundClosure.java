/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.viewZHFiles_aroundBody14 using the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewZhFilesAroundClosure extends AroundClosure {
    public ViewZhFilesAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The primitive boolean from the body is boxed with Conversions.booleanObject, because run
        // returns an Object.
        return Conversions.booleanObject(FileLocalMgrActivity.viewZHFiles_aroundBody14((FileLocalMgrActivity) state[0], (JoinPoint) state[1]));
    }
}

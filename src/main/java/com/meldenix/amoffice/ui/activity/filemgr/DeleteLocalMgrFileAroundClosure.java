/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.delete_aroundBody22, passing it the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteLocalMgrFileAroundClosure extends AroundClosure {
    public DeleteLocalMgrFileAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body returns a primitive boolean. Conversions.booleanObject boxes it because run
        // must return an Object.
        return Conversions.booleanObject(FileLocalMgrActivity.delete_aroundBody22((FileLocalMgrActivity) state[0], (JoinPoint) state[1]));
    }
}

/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.doOneKeyDelete_aroundBody20 using
 * the activity and JoinPoint stored in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OneKeyDeleteAroundClosure extends AroundClosure {
    public OneKeyDeleteAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileLocalMgrActivity.doOneKeyDelete_aroundBody20((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so run gives null back to the advice.
        return null;
    }
}

/*
 * Around closure that unboxes the saved position, calls
 * FileLocalMgrActivity.longClickIntoEditBody, and boxes its boolean result, since run must return
 * an Object to the join point.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongClickIntoEditClosure extends AroundClosure {

    public LongClickIntoEditClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(FileLocalMgrActivity.longClickIntoEditBody((FileLocalMgrActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]));
    }
}

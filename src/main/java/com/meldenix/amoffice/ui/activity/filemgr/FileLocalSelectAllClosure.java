/*
 * Around closure whose run casts its saved state back to a FileLocalMgrActivity and join point and
 * returns the result of selectAllBody.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileLocalSelectAllClosure extends AroundClosure {

    public FileLocalSelectAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return FileLocalMgrActivity.selectAllBody((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
    }
}

/*
 * Around closure whose run calls FileLocalMgrActivity.viewTotalStorageUsedBody with the saved
 * activity and join point, returning null since that body produces no value.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewTotalStorageUsedClosure extends AroundClosure {

    public ViewTotalStorageUsedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileLocalMgrActivity.viewTotalStorageUsedBody((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

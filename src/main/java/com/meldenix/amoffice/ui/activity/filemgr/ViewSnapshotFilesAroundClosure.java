/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.viewSnapshotFiles_aroundBody18 with
 * the activity and JoinPoint stored in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewSnapshotFilesAroundClosure extends AroundClosure {
    public ViewSnapshotFilesAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileLocalMgrActivity.viewSnapshotFiles_aroundBody18((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so run returns null to the advice.
        return null;
    }
}

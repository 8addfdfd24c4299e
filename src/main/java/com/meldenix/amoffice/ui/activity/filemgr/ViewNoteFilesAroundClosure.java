/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.viewNoteFiles_aroundBody16 with the
 * activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewNoteFilesAroundClosure extends AroundClosure {
    public ViewNoteFilesAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileLocalMgrActivity.viewNoteFiles_aroundBody16((FileLocalMgrActivity) state[0], (JoinPoint) state[1]);
        // The body returns nothing, so run hands null back.
        return null;
    }
}

/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.viewWebAppFileList_aroundBody4,
 * passing the activity, a FileInfoBean and the JoinPoint kept in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewWebAppFileListAroundClosure extends AroundClosure {
    public ViewWebAppFileListAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] is cast to FileInfoBean, and the body's result passes through unchanged.
        return FileLocalMgrActivity.viewWebAppFileList_aroundBody4((FileLocalMgrActivity) state[0], (FileInfoBean) state[1], (JoinPoint) state[2]);
    }
}

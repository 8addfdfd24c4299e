/*
 * Lets AspectJ around advice proceed into FileLocalMgrActivity.selectWebApp_aroundBody2, passing
 * the activity, an int, a FileInfoBean and the JoinPoint stored in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectWebAppAroundClosure extends AroundClosure {
    public SelectWebAppAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boxed int at state[1] is unboxed and the FileInfoBean is cast from state[2]. The
        // result is returned unchanged.
        return FileLocalMgrActivity.selectWebApp_aroundBody2((FileLocalMgrActivity) state[0], Conversions.intValue(state[1]), (FileInfoBean) state[2], (JoinPoint) state[3]);
    }
}

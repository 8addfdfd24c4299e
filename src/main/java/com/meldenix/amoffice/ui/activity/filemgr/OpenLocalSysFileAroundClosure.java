/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.openFile_aroundBody14, passing the
 * activity, a FileInfoBean and the JoinPoint kept in state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenLocalSysFileAroundClosure extends AroundClosure {
    public OpenLocalSysFileAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[1] must be a FileInfoBean or null, otherwise the cast throws. The body's result is
        // returned as is.
        return FileLocalSysActivity.openFile_aroundBody14((FileLocalSysActivity) state[0], (FileInfoBean) state[1], (JoinPoint) state[2]);
    }
}

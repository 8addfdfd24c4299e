/*
 * Lets AspectJ around advice proceed into FileLocalSysActivity.selectSingleFile_aroundBody8,
 * replaying the activity, a FileInfoBean, an int and the JoinPoint from state.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectLocalSysSingleFileAroundClosure extends AroundClosure {
    public SelectLocalSysSingleFileAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Here the FileInfoBean sits at index 1 and the boxed int at index 2. That is the reverse
        // of the order SelectWebApp uses.
        return FileLocalSysActivity.selectSingleFile_aroundBody8((FileLocalSysActivity) state[0], (FileInfoBean) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
    }
}

/*
 * Lets around advice proceed into UploadFileDialogActivity.clickToStartUpLoad_aroundBody2, handing
 * over the activity, a FileUploadBean, an int and the JoinPoint from state.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amoffice.model.bean.FileUploadBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UploadFileDialogStartUpLoadClosure extends AroundClosure {
    public UploadFileDialogStartUpLoadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State has four entries in order: the activity, the FileUploadBean, the int boxed as an
        // Object (which Conversions.intValue unboxes), then the JoinPoint.
        return UploadFileDialogActivity.clickToStartUpLoad_aroundBody2((UploadFileDialogActivity) state[0], (FileUploadBean) state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
    }
}

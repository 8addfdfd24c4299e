/*
 * Lets around advice proceed into UploadFileDialogActivity.clickToCancelUpLoad_aroundBody4,
 * passing along the FileUploadBean captured with the activity and JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amoffice.model.bean.FileUploadBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UploadFileDialogCancelUpLoadClosure extends AroundClosure {
    public UploadFileDialogCancelUpLoadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds three entries in order: the activity, the FileUploadBean, then the
        // JoinPoint, and the body's result is returned directly.
        return UploadFileDialogActivity.clickToCancelUpLoad_aroundBody4((UploadFileDialogActivity) state[0], (FileUploadBean) state[1], (JoinPoint)state[2]);
    }
}

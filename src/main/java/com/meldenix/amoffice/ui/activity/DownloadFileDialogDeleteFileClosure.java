/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileDialogActivity.deleteDownloadFile_aroundBody4: run ignores its argument, uses state
 * slot 0 as the activity and slot 1 as JoinPoint, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileDialogDeleteFileClosure extends AroundClosure {
    public DownloadFileDialogDeleteFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return DownloadFileDialogActivity.deleteDownloadFile_aroundBody4((DownloadFileDialogActivity) tempState[0], (JoinPoint) tempState[1]);
    }
}

/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileDialogActivity.closeFileDownload_aroundBody12: run ignores its argument, casts state
 * slot 0 to the activity and slot 1 to the JoinPoint, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileDialogCloseClosure extends AroundClosure {
    public DownloadFileDialogCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        DownloadFileDialogActivity.closeFileDownload_aroundBody12((DownloadFileDialogActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

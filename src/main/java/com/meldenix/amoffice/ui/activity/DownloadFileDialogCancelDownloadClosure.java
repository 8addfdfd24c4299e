/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileDialogActivity.cancelDownload_aroundBody16: run ignores its argument, uses state
 * slot 0 as the activity and slot 1 as the JoinPoint, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileDialogCancelDownloadClosure extends AroundClosure {
    public DownloadFileDialogCancelDownloadClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return DownloadFileDialogActivity.cancelDownload_aroundBody16((DownloadFileDialogActivity) tempState[0], (JoinPoint) tempState[1]);
    }
}

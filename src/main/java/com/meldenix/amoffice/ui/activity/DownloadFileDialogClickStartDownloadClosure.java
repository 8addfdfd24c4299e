/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileDialogActivity.clickStartDownload_aroundBody0: run ignores its argument, uses state
 * slot 0 as the activity and slot 1 as the JoinPoint, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileDialogClickStartDownloadClosure extends AroundClosure {
    public DownloadFileDialogClickStartDownloadClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return DownloadFileDialogActivity.clickStartDownload_aroundBody0((DownloadFileDialogActivity) tempState[0], (JoinPoint) tempState[1]);
    }
}

/*
 * Lets an AspectJ around advice proceed into DownloadFileListActivity.startDownLoad_aroundBody2:
 * state holds the activity, then a String argument, then the JoinPoint, in that order; the body's
 * result is returned unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileListStartDownLoadClosure extends AroundClosure {
    public DownloadFileListStartDownLoadClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return DownloadFileListActivity.startDownLoad_aroundBody2((DownloadFileListActivity) tempState[0], (String) tempState[1], (JoinPoint) tempState[2]);
    }
}

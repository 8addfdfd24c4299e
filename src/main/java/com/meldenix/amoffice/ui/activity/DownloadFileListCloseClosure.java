/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileListActivity.closeDownloadFileList_aroundBody4: run ignores its argument, casts
 * state slot 0 to the activity and slot 1 to JoinPoint, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DownloadFileListCloseClosure extends AroundClosure {
    public DownloadFileListCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        DownloadFileListActivity.closeDownloadFileList_aroundBody4((DownloadFileListActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

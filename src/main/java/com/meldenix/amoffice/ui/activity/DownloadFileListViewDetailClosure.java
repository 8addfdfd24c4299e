/*
 * Lets an AspectJ around advice proceed into
 * DownloadFileListActivity.viewDownloadDetail_aroundBody0: state slot 0 is the activity, slot 1 a
 * boxed int unboxed through Conversions.intValue, and slot 2 the JoinPoint; the body's result is
 * returned unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DownloadFileListViewDetailClosure extends AroundClosure {
    public DownloadFileListViewDetailClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return DownloadFileListActivity.viewDownloadDetail_aroundBody0((DownloadFileListActivity) tempState[0], Conversions.intValue(tempState[1]), (JoinPoint) tempState[2]);
    }
}

/*
 * Resumes copyText on a QRScanResultActivity when around advice proceeds, reading the activity and
 * join point from state and returning null afterwards.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class QRScanResultCopyTextClosure extends AroundClosure {
    public QRScanResultCopyTextClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QRScanResultActivity.copyText_aroundBody0((QRScanResultActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}

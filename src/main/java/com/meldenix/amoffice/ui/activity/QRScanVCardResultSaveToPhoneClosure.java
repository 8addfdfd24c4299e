/*
 * Resumes saveToPhone on a QRScanVCardResultActivity for around advice. State must hold the
 * activity, the UsersBean argument and the join point, in that order, and run returns null.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.runtime.internal.AroundClosure;

public class QRScanVCardResultSaveToPhoneClosure extends AroundClosure {
    public QRScanVCardResultSaveToPhoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QRScanVCardResultActivity.saveToPhone_aroundBody0((QRScanVCardResultActivity) state[0], (UsersBean) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}

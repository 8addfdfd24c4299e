/*
 * Resumes ConnectToScanner on a ScannersActivity for around advice. It passes the stored activity,
 * the ScannerInfoBean argument and the join point, and returns the body's result as is.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amoffice.model.bean.ScannerInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScannersConnectToScannerClosure extends AroundClosure {
    public ScannersConnectToScannerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ScannersActivity.ConnectToScanner_aroundBody2((ScannersActivity) state[0], (ScannerInfoBean) state[1], (JoinPoint) state[2]);
    }
}

/*
 * AspectJ around closure: when advice proceeds, it runs CaptureActivity's backToQrCodeScan body
 * with the activity from state[0] and the join point from state[1]. args are ignored and null is
 * returned.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackToQrCodeScanClosure extends AroundClosure {
    public BackToQrCodeScanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CaptureActivity.backToQrCodeScan_aroundBody10((CaptureActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

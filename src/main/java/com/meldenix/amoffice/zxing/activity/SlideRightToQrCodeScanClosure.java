/*
 * AspectJ around closure that runs CaptureActivity's slideRightToQrCodeScan body with the activity
 * in state[0] and the join point in state[1], returning that body's result unchanged to the
 * advice.
 */
package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SlideRightToQrCodeScanClosure extends AroundClosure {
    public SlideRightToQrCodeScanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CaptureActivity.slideRightToQrCodeScan_aroundBody22((CaptureActivity) state[0], (JoinPoint) state[1]);
    }
}

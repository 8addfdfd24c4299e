package com.meldenix.amoffice.zxing.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SlideLeftToTelvaViaScanClosure extends AroundClosure {
    public SlideLeftToTelvaViaScanClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Returns the slideLeftToTelvaViaScan body's result unchanged, using activity state[0] and
        // join point state[1].
        return CaptureActivity.slideLeftToTelvaViaScan_aroundBody20((CaptureActivity) state[0], (JoinPoint) state[1]);
    }
}

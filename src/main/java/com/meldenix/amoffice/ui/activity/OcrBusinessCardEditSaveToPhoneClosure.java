/*
 * AspectJ around-advice closure that calls
 * OcrBusinessCardEditActivity.clickSaveToPhone_aroundBody8 with the captured activity and join
 * point and returns its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OcrBusinessCardEditSaveToPhoneClosure extends AroundClosure {
    public OcrBusinessCardEditSaveToPhoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return OcrBusinessCardEditActivity.clickSaveToPhone_aroundBody8((OcrBusinessCardEditActivity) state[0], (JoinPoint) state[1]);
    }
}

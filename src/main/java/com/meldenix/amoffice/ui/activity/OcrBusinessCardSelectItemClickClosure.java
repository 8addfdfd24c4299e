/*
 * AspectJ around-advice closure that calls OcrBusinessCardSelectActivity.itemClick_aroundBody0
 * with the captured activity, String and join point and returns its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OcrBusinessCardSelectItemClickClosure extends AroundClosure {
    public OcrBusinessCardSelectItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, String, join point.
        return OcrBusinessCardSelectActivity.itemClick_aroundBody0((OcrBusinessCardSelectActivity) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}

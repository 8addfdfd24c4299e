/*
 * Lets an AspectJ around advice proceed into ClipImage.cancelUseImage_aroundBody2: run ignores its
 * argument, casts state slot 0 to ClipImage and slot 1 to the JoinPoint, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClipImageCancelUseImageClosure extends AroundClosure {
    public ClipImageCancelUseImageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ClipImage.cancelUseImage_aroundBody2((ClipImage) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

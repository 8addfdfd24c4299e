/*
 * Lets an AspectJ around advice proceed into ClipImage.useImage_aroundBody0: run ignores its
 * argument, casts state slot 0 to ClipImage and slot 1 to JoinPoint, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClipImageUseImageClosure extends AroundClosure {
    public ClipImageUseImageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ClipImage.useImage_aroundBody0((ClipImage) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

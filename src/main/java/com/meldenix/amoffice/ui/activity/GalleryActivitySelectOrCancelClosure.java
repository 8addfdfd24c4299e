/*
 * Lets an AspectJ around advice proceed into GalleryActivity.selectOrCancelSelectFile_aroundBody2:
 * run ignores its argument, uses state slot 0 as the gallery and slot 1 as the JoinPoint,
 * returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryActivitySelectOrCancelClosure extends AroundClosure {
    public GalleryActivitySelectOrCancelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return GalleryActivity.selectOrCancelSelectFile_aroundBody2((GalleryActivity) tempState[0], (JoinPoint) tempState[1]);
    }
}

/*
 * Lets an AspectJ around advice proceed into GalleryActivity.finishSingleSelect_aroundBody0: run
 * ignores its argument, uses state slot 0 as the gallery and slot 1 as the JoinPoint, returning
 * the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryActivityFinishSingleSelectClosure extends AroundClosure {
    public GalleryActivityFinishSingleSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return GalleryActivity.finishSingleSelect_aroundBody0((GalleryActivity) tempState[0], (JoinPoint) tempState[1]);
    }
}

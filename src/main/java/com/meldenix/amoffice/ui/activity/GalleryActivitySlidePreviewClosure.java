/*
 * Lets an AspectJ around advice proceed into GalleryActivity.slidePreview_aroundBody4: state slot
 * 0 is the gallery, slot 1 a boxed int unboxed through Conversions.intValue, and slot 2 the
 * JoinPoint; the body's result is returned unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GalleryActivitySlidePreviewClosure extends AroundClosure {
    public GalleryActivitySlidePreviewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return GalleryActivity.slidePreview_aroundBody4((GalleryActivity) tempState[0], Conversions.intValue(tempState[1]), (JoinPoint) tempState[2]);
    }
}

/*
 * Lets an AspectJ around advice proceed into ImageFileSelectActivity.finishSelect_aroundBody4 with
 * the activity from state slot 0 and JoinPoint from slot 1; its primitive boolean result is boxed
 * by Conversions.booleanObject for run's Object return.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageFileSelectFinishSelectClosure extends AroundClosure {
    public ImageFileSelectFinishSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return Conversions.booleanObject(ImageFileSelectActivity.finishSelect_aroundBody4((ImageFileSelectActivity) tempState[0], (JoinPoint) tempState[1]));
    }
}

/*
 * Lets an AspectJ around advice proceed into ImageFileSelectActivity.clickSysAlbum_aroundBody2:
 * run ignores its argument, casts state slot 0 to the activity and slot 1 to the JoinPoint, and
 * returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageFileSelectClickSysAlbumClosure extends AroundClosure {
    public ImageFileSelectClickSysAlbumClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ImageFileSelectActivity.clickSysAlbum_aroundBody2((ImageFileSelectActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}

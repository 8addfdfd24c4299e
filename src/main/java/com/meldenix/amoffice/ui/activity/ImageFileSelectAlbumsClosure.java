/*
 * AspectJ around-advice closure that replays ImageFileSelectActivity.selectAlbums_aroundBody6 with
 * the activity and join point held in its captured state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageFileSelectAlbumsClosure extends AroundClosure {
    public ImageFileSelectAlbumsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageFileSelectActivity.selectAlbums_aroundBody6((ImageFileSelectActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so proceed yields null.
        return null;
    }
}

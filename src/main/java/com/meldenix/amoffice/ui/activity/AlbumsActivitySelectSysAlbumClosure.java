/*
 * Holds an AlbumsActivity and its JoinPoint so that AspectJ around advice can proceed into
 * selectSysAlbum_aroundBody0.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlbumsActivitySelectSysAlbumClosure extends AroundClosure {
    public AlbumsActivitySelectSysAlbumClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's return value is passed back to the advice unchanged.
        return AlbumsActivity.selectSysAlbum_aroundBody0((AlbumsActivity) state[0], (JoinPoint)state[1]);
    }
}

/*
 * Resumes delCurrentImage on a SnapshotPreviewActivity when around advice proceeds, reading the
 * activity and join point from state and returning the body's result unchanged.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SnapshotPreviewDelCurrentImageClosure extends AroundClosure {
    public SnapshotPreviewDelCurrentImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SnapshotPreviewActivity.delCurrentImage_aroundBody8((SnapshotPreviewActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
